/*
 * Takes request-status events from LiveData and passes each status on to
 * highPresenter.onUpdateEvent, but only while activity.alertEnabled is true.
 */
package com.fendaria.follow.presentation.settings

import androidx.lifecycle.Observer
import com.fendaria.follow.presentation.utils.ConsumableEvent
import com.fendaria.follow.presentation.utils.RequestStatus

/**
 * Hands each request status to the high presenter once the load observer has configured it.
 */
internal class HighNotificationEventObserver(private val activity: HighNotificationSettingActivity) :
    Observer<ConsumableEvent<RequestStatus>?> {
    override fun onChanged(requestStatusConsumableEvent: ConsumableEvent<RequestStatus>?) {
        if (requestStatusConsumableEvent != null) {
            // consume() runs before alertEnabled is checked, so an event is used up even when it
            // is then ignored; a null result is skipped.
            val status = requestStatusConsumableEvent.consume()
            if (null != status) {
                if (activity.alertEnabled) {
                    activity.highPresenter.onUpdateEvent(status)
                }
            }
        }
    }
}
