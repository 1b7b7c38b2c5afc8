package com.fendaria.follow.presentation.settings

import androidx.lifecycle.Observer
import com.fendaria.follow.presentation.utils.FetchState

internal class UrgentLowNotificationObserver(private val activity: UrgentLowNotificationSettingActivity) :
    Observer<FetchState?> {

    /**
     * Fetch states are forwarded only after the load observer sets the ready flag.
     */
    override fun onChanged(t: FetchState?) {
        if (t != null && activity.ready) {
            activity.urgentLowPresenter.onStatusChanged(t)
        }
    }
}
