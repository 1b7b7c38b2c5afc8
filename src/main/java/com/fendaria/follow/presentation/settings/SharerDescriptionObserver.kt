package com.fendaria.follow.presentation.settings

import androidx.lifecycle.Observer
import app.follow.sharing.SharerDescription

/**
 * Only the first non-null description is applied. After descriptionLoaded is set, later emissions
 * are ignored.
 */
internal class SharerDescriptionObserver<T>(private val fragment: SharerSettingsFragment) :
    Observer<Any> {
    override fun onChanged(data: Any?) {
        // Null is ignored. A value of any other type throws ClassCastException.
        val description = data as SharerDescription?
        if (description != null) {
            if (!fragment.descriptionLoaded) {
                fragment.presenter.setSharerDescription(description)
                fragment.presenter.updateViews()
                // The flag is set before the loading indicator is hidden and onDescriptionLoaded()
                // runs.
                fragment.descriptionLoaded = true
                fragment.presenter.setLoading(false)
                fragment.onDescriptionLoaded()
            }
        }
    }
}
