/*
 * Passes each non-null fetch state to highPresenter.onStatusChanged, but only while
 * activity.alertEnabled is true; anything else is dropped.
 */
package com.fendaria.follow.presentation.settings

import androidx.lifecycle.Observer
import com.fendaria.follow.presentation.utils.FetchState

internal class HighNotificationUnitObserver(private val activity: HighNotificationSettingActivity) :
    Observer<FetchState?> {

    override fun onChanged(t: FetchState?) {
        if (t != null && activity.alertEnabled) {
            activity.highPresenter.onStatusChanged(t)
        }
    }
}
