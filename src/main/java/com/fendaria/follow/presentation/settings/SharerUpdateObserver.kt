package com.fendaria.follow.presentation.settings

import androidx.lifecycle.Observer
import com.fendaria.follow.presentation.utils.FetchState

/**
 * Observer that passes a new FetchState to the sharer profile presenter once the profile image
 * has loaded.
 */
internal class SharerUpdateObserver<T>(private val activity: SharerProfileEditActivity) : Observer<FetchState?> {
    /**
     * Null states, and states that arrive before the profile image has loaded, are ignored rather
     * than queued.
     */
    override fun onChanged(fetchState: FetchState?) {
        fetchState?.let {
            if (activity.imageLoaded) {
                activity.sharerProfilePresenter.onStatusChanged(it)
            }
        }
    }
}
