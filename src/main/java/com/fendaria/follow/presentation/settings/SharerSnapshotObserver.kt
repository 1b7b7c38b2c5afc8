package com.fendaria.follow.presentation.settings

import androidx.lifecycle.Observer
import com.fendaria.follow.presentation.utils.ConsumableEvent
import com.fendaria.follow.presentation.utils.RequestStatus

/**
 * Observer that passes a newly consumed RequestStatus to the sharer profile presenter once the
 * profile image has loaded.
 */
internal class SharerSnapshotObserver<T>(private val activity: SharerProfileEditActivity) : Observer<ConsumableEvent<RequestStatus>> {

    /**
     * The event is consumed even when the profile image has not loaded yet. In that case the
     * presenter never receives it.
     */
    override fun onChanged(requestStatusEvent: ConsumableEvent<RequestStatus>?) {
        requestStatusEvent?.consume()?.let {
            requestStatus ->
            if (activity.imageLoaded) {
                (activity.sharerProfilePresenter).onEvent(requestStatus)
            }
        }
    }
}
