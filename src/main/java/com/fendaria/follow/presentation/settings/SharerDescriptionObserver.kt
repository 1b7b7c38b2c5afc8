package com.fendaria.follow.presentation.settings

import androidx.lifecycle.Observer
import app.follow.sharing.SharerDescription

/**
 * Only the first non-null description is applied. After sharerLoaded is set, later emissions
 * are ignored.
 */
internal class SharerDescriptionObserver<T>(private val fragment: SharerSettingsFragment) :
    Observer<Any> {
    override fun onChanged(data: Any?) {
        // Null is ignored. A value of any other type throws ClassCastException.
        val description = data as SharerDescription?
        if (description != null) {
            if (!fragment.sharerLoaded) {
                fragment.sharerSettingsPresenter.setSharerDescription(description)
                fragment.sharerSettingsPresenter.updateViews()
                // The flag is set before the loading indicator is hidden and setClickListeners()
                // runs.
                fragment.sharerLoaded = true
                fragment.sharerSettingsPresenter.setLoading(false)
                fragment.setClickListeners()
            }
        }
    }
}
