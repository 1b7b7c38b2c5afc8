package com.fendaria.follow.presentation.settings

import androidx.lifecycle.Observer
import com.fendaria.follow.presentation.utils.FetchState

internal class GraphHeightAlertObserver(private val activity: GraphHeightSettingActivity) :
    Observer<FetchState?> {

    /**
     * Fetch states are forwarded only after the setup observer has configured the presenter.
     */
    override fun onChanged(t: FetchState?) {
        if (t != null && activity.dirty) {
            activity.graphHeightPresenter.onStatusChanged(t)
        }
    }
}
