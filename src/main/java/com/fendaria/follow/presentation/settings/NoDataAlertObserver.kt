/*
 * Forwards each save event to the no-data presenter once settings have loaded. consume() is always
 * called, so an event that arrives earlier is used up and dropped.
 */
package com.fendaria.follow.presentation.settings

import androidx.lifecycle.Observer
import com.fendaria.follow.presentation.utils.ConsumableEvent
import com.fendaria.follow.presentation.utils.RequestStatus

internal class NoDataAlertObserver<T>(private val activity: NoDataNotificationSettingActivity) : Observer<T> {
    override fun onChanged(t: T) {
        (t as ConsumableEvent<RequestStatus>?)?.consume()?.let {
            if (activity.settingsLoaded) {
                activity.noDataPresenter.onUpdateEvent(it)
            }
        }
    }
}
