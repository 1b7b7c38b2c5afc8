package com.fendaria.follow.presentation.settings

import androidx.lifecycle.Observer
import com.fendaria.follow.presentation.utils.ConsumableEvent
import com.fendaria.follow.presentation.utils.RequestStatus

/**
 * Hands each request status to the graph height presenter once the setup observer has configured
 * it.
 */
internal class GraphHeightEventObserver(private val activity: GraphHeightSettingActivity) :
    Observer<ConsumableEvent<RequestStatus>?> {
    override fun onChanged(requestStatusConsumableEvent: ConsumableEvent<RequestStatus>?) {
        // consume() runs before the flag check, so an event is taken even when it is then ignored.
        val status = requestStatusConsumableEvent?.consume()
        if (null != status && activity.dirty) {
            activity.graphHeightPresenter.onUpdateEvent(status)
        }
    }
}
