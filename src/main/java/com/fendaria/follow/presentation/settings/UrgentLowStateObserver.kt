/*
 * Passes save results from the view model to the presenter. Each event is consumed before the
 * activity's ready flag is checked, so results that arrive early are dropped instead of replayed.
 */
package com.fendaria.follow.presentation.settings

import androidx.lifecycle.Observer
import com.fendaria.follow.presentation.utils.ConsumableEvent
import com.fendaria.follow.presentation.utils.RequestStatus

internal class UrgentLowStateObserver(private val activity: UrgentLowNotificationSettingActivity) : Observer<Any?> {

    override fun onChanged(event: Any?) {
        if (event == null) {
            return
        }

        // Also returns when the event yields nothing, for example when it has already been
        // consumed.
        val result = (event as ConsumableEvent<*>).consume() as RequestStatus? ?: return
        if (activity.ready) {
            activity.urgentLowPresenter.onUpdateEvent(result)
        }
    }
}
