/*
 * Holds the sharer description being edited and pushes it to the edit screen. The description
 * lives in a companion lateinit, so all instances share it, and setDescription must run before any
 * other method. Otherwise UninitializedPropertyAccessException is thrown. Name and image edits
 * replace only the Sharer part, keep settings and status, redraw, and disable the save button.
 * Every view call casts the view to SharerProfileEditActivity.SharerViewCallbacks, so any other
 * SharerProfileView implementation throws ClassCastException. On a successful request the edited
 * description is published to SharerSettingsDefaults.currentSharerDescription, where the low
 * notification screen reads the sharer name.
 */
package com.fendaria.follow.presentation.settings

import android.view.View
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import app.follow.sharing.Sharer
import app.follow.sharing.SharerDescription
import com.fendaria.follow.presentation.utils.FetchState
import com.fendaria.follow.presentation.utils.RequestStatus
import com.fendaria.follow.region3.mgdl.R
import com.google.android.material.snackbar.Snackbar

class SharerProfilePresenter(private val view: SharerProfileView) {
    companion object {
        /**
         * A companion property, so one value is shared by every presenter instance for the life of
         * the process.
         */
        lateinit var sharerDescription: SharerDescription
    }

    fun setDescription(initialSharerDescription: SharerDescription) {
        sharerDescription = initialSharerDescription
    }

    /**
     * Builds a new SharerDescription instead of mutating the current one. For example, updateName
     * copies the Sharer with the new name and keeps the same settings and status objects.
     */
    private fun applyDescriptionUpdate(updatedSharer: Sharer) {
        val currentSettings = sharerDescription.settings
        val currentStatus = sharerDescription.status
        sharerDescription = SharerDescription(
                updatedSharer, currentSettings, currentStatus)
        refreshView()
    }

    fun updateName(newName: String) {
        val description = sharerDescription
        applyDescriptionUpdate(description.sharer.copy(name = newName))
        (view as SharerProfileEditActivity.SharerViewCallbacks).disableSaveButton()
    }

    fun updateProfileImage(fileName: String) {
        val description = sharerDescription
        applyDescriptionUpdate(description.sharer.copy(imagePath = fileName))
        (view as SharerProfileEditActivity.SharerViewCallbacks).disableSaveButton()
    }

    fun refreshView() {
        val description = sharerDescription
        (view as SharerProfileEditActivity.SharerViewCallbacks).onSharerLoaded(description.sharer.name, description.sharer.imagePath ?: "")
    }

    /**
     * True shows the progress bar through the callback. False hides settingsProgressBar2 directly
     * through the activity.
     */
    fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            (view as SharerProfileEditActivity.SharerViewCallbacks).showProgressBar()
        } else {
            (view as SharerProfileEditActivity.SharerViewCallbacks).activity.findViewById<ProgressBar>(R.id.settingsProgressBar2).visibility = View.GONE
        }
    }

    /**
     * Only Idle and Pending change the progress bar. Every other state is ignored.
     */
    fun onStatusChanged(status: FetchState) {
        when (status) {
            FetchState.Idle -> {
                (view as SharerProfileEditActivity.SharerViewCallbacks).activity.findViewById<ProgressBar>(R.id.settingsProgressBar2).visibility = View.GONE
            }
            FetchState.Pending -> {
                (view as SharerProfileEditActivity.SharerViewCallbacks).showProgressBar()
            }
            else -> { }
        }
    }

    fun onEvent(event: RequestStatus) {
        when (event) {
            RequestStatus.Success -> {
                Snackbar.make((view as SharerProfileEditActivity.SharerViewCallbacks).activity.findViewById<ConstraintLayout>(R.id.profileLayout),
                R.string.snackbar_update_settings_success, Snackbar.LENGTH_SHORT).show()
                // Only a successful request makes the edited description the shared current one.
                SharerSettingsDefaults.currentSharerDescription = sharerDescription
            }
            RequestStatus.ServerError -> {
                (view as SharerProfileEditActivity.SharerViewCallbacks).hideProgressDialog()
            }
            RequestStatus.NoInternet -> {
                (view as SharerProfileEditActivity.SharerViewCallbacks).showProgressDialog()
            }
            else -> { }
        }
    }

    /**
     * The screen callbacks; the presenter still casts to SharerViewCallbacks for its activity.
     */
    interface SharerProfileView {
        fun onSharerLoaded(sharerName: String, sharerImage: String)
        fun showProgressDialog()
        fun hideProgressDialog()
        fun showProgressBar()
        fun disableSaveButton()
    }
}
