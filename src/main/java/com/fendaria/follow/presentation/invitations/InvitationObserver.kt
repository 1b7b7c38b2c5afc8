package com.fendaria.follow.presentation.invitations

import androidx.lifecycle.Observer

import com.fendaria.follow.presentation.utils.ConsumableEvent
import com.fendaria.follow.presentation.utils.RequestStatus

/**
 * Observer that receives events given to it from the view model and hands
 * them to the presenter.
 */
class InvitationObserver<T> internal constructor(private val fragment: InvitationSettingsFragment) : Observer<T> {

    override fun onChanged(value: T) {
        // T is erased, so this cast is unchecked, and the value must be a ConsumableEvent of
        // RequestStatus. A null value is ignored.
        @Suppress("UNCHECKED_CAST")
        (value as ConsumableEvent<RequestStatus>?)?.run {
            fragment.invitationPresenter.onRequestEvent(this)
        }
    }
}
