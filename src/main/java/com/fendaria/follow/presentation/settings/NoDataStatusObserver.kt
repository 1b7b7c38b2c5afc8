/*
 * Passes each non-null FetchState to the no-data presenter, but drops any state that arrives
 * before the settings observer has set settingsLoaded.
 */
package com.fendaria.follow.presentation.settings

import androidx.lifecycle.Observer
import com.fendaria.follow.presentation.utils.FetchState

internal class NoDataStatusObserver<T>(private val activity: NoDataNotificationSettingActivity) : Observer<T> {
    override fun onChanged(t: T) {
        (t as FetchState?)?.let {
            if (activity.settingsLoaded) {
                activity.noDataPresenter.onStatusChanged(it)
            }
        }
    }
}
