/*
 * Turns invitation data and request outcomes from the invitation view model into calls on a
 * passive view. showSharerDescription renders a loaded SharerDescription (title, body, optional
 * image and four alert settings) or an error state. onRequestEvent, onResultEvent and
 * onStatusChanged map request statuses to loading, dialog and navigation calls. Three pieces of
 * state are shared across these calls: invitationId and sharerName, filled only when a sharer
 * description arrives, and duplicatePublisher, set by onCloudError. A Right description must
 * therefore be shown before onRequestEvent reports Success or a duplicate error is shown, and
 * onCloudError must run before the ServerError status for the duplicate dialog to appear.
 */
package com.fendaria.follow.presentation.invitations

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import app.either.Either
import app.follow.sharing.SharerDescription
import com.fendaria.common.service.core.model.CloudErrorModel
import com.fendaria.common.service.core.model.ServerError
import com.fendaria.follow.presentation.settings.SharerSettingsDefaults
import com.fendaria.follow.presentation.utils.ConsumableEvent
import com.fendaria.follow.presentation.utils.ContextResourceStrings
import com.fendaria.follow.presentation.utils.FetchState
import com.fendaria.follow.presentation.utils.RequestStatus
import com.fendaria.follow.presentation.utils.ResourceProvider
import com.fendaria.follow.presentation.utils.formatMinutesDelay
import com.fendaria.follow.presentation.utils.isMmolUnit
import com.fendaria.follow.region3.mgdl.R
import java.io.File

/**
 * All output goes through the view; the context is used only to find the app's files directory for
 * the cached sharer image.
 */
class InvitationSettingsPresenter constructor(private val context: Context, private val resourceProvider: ResourceProvider, private val view: InvitationView) {
    /**
     * Callbacks the presenter drives: showLoading and hideLoading bracket pending work, and
     * acceptInvitation receives the id stored from the last loaded description.
     */
    interface InvitationView {
        fun showErrorDialog(title: String, error: String)
        fun showSharerInfo(title: String, info: String)
        fun showSharerImage(bitmap: Bitmap?)
        fun showLowThreshold(isOn: Boolean, lowThreshold: String)
        fun showHighThreshold(isOn: Boolean, highThreshold: String)
        fun showUrgentThreshold(isOn: Boolean, urgentThreshold: String)
        fun showNoDataDelay(isOn: Boolean, noDataDelay: String)
        fun showLoading()
        fun showInvitationDialog()
        fun hideLoading()
        fun acceptInvitation(invitationId: String)
        fun navigateToDashboard()
    }

    /**
     * Set from the sharer's id in showSharerDescription and read by onRequestEvent on Success, so
     * reading it before a description has loaded throws UninitializedPropertyAccessException.
     */
    private lateinit var invitationId: String
    /**
     * Set at the same time as invitationId and used only to fill the duplicate-error title.
     */
    private lateinit var sharerName: String
    /**
     * Set to true only by onCloudError for a duplicate-publisher denial and never cleared in this
     * class, so every later showError call or ServerError request event shows the duplicate dialog
     * instead.
     */
    private var duplicatePublisher : Boolean = false

    /**
     * Shows the duplicate publisher error if one was reported, otherwise shows the loading state
     */
    fun showError() {
        if (duplicatePublisher) showDuplicateError() else (view as InvitationSettingsFragment.InvitationView).showLoading()
    }

    private fun showDuplicateError() {
        val titleFormat: String = (resourceProvider as ContextResourceStrings).getResourceString(
                R.string.invitationDuplicateTitle)
        // The title format receives only the sharer name, while the message is a fixed string with
        // no arguments.
        var title: String = titleFormat.format(sharerName)
        val msg: String = (resourceProvider as ContextResourceStrings).getResourceString(
                R.string.invitationDuplicateError)

        (view as InvitationSettingsFragment.InvitationView).showErrorDialog(title, msg)
    }

    /**
     * Show sharer description
     */
    fun showSharerDescription(sharerDescription: Either<InvitationState, SharerDescription>) {
        (view as InvitationSettingsFragment.InvitationView).hideLoading()
        // Left carries a pending or failure state from the view model and Right a loaded
        // description; loading is hidden first so each branch starts from a cleared state.
        when (sharerDescription) {
            is Either.Left -> {
                when (sharerDescription.value!!) {
                    // Pending is the first value readInvitation publishes, so the spinner is shown
                    // again while the load runs.
                    InvitationState.Pending -> (view as InvitationSettingsFragment.InvitationView).showLoading()
                    // A generic server failure offers the invitation dialog rather than an error
                    // text.
                    InvitationState.ServerError -> {
                        (view as InvitationSettingsFragment.InvitationView).hideLoading()
                        (view as InvitationSettingsFragment.InvitationView).showInvitationDialog()
                    }
                    InvitationState.InviteExpiredError -> {
                    }
                    // A missing connection shows the shared no-internet title and text.
                    InvitationState.NoInternet -> {
                        (view as InvitationSettingsFragment.InvitationView).hideLoading()
                        val title: String = (resourceProvider as ContextResourceStrings).getResourceString(
                                R.string.dialog_no_internet_title)
                        val msg: String = (resourceProvider as ContextResourceStrings).getResourceString(
                                R.string.dialog_no_internet_text)

                        (view as InvitationSettingsFragment.InvitationView).showErrorDialog(title, msg)
                    }
                }
            }
            is Either.Right -> {
                // Show sharer name
                val sharerInfoFormat: String = (resourceProvider as ContextResourceStrings).getResourceString(
                        R.string.sharer_invitation_recommended_settings_title)
                val title = java.lang.String.format(sharerInfoFormat, sharerDescription.value.sharer.name)

                // Show body
                val invitationBodyFormat: String = (resourceProvider as ContextResourceStrings).getResourceString(
                        R.string.sharer_invitation_recommended_settings_body)
                val body = java.lang.String.format(invitationBodyFormat, sharerDescription.value.sharer.name)

                // Stored before the image is written because the image file is named after
                // invitationId; both values are also kept for the accept and duplicate-error
                // paths.
                sharerName = sharerDescription.value.sharer.name
                invitationId = sharerDescription.value.sharer.id.toString()

                // imagePath is treated as base64 image data: it is decoded, cached as
                // images/<invitationId>.png under the app's files directory, then decoded into a
                // Bitmap for the view.
                val sharerImage = sharerDescription.value.sharer.imagePath
                if (sharerImage != null) {
                    val decodedString = Base64.decode(sharerImage, Base64.DEFAULT)
                    val FILENAME = context.getFilesDir().absolutePath + "${File.separator}" + "images"
                    val file = File(FILENAME)
                    // mkdirs creates the images folder on first use; later calls find it already
                    // present.
                    if (!file.exists()) {
                        file.mkdirs()
                    }
                    val fileP = File("$FILENAME${File.separator}${invitationId}.png")
                    // createNewFile does nothing if the file already exists, and writeBytes then
                    // replaces its contents, so reloading the same invitation overwrites the
                    // cached image.
                    fileP.createNewFile()
                    fileP.writeBytes(decodedString)
                    // decodeByteArray returns null for bytes that are not a supported image, and
                    // the view's showSharerImage accepts a null bitmap.
                    val decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)

                    (view as InvitationSettingsFragment.InvitationView).showSharerImage(decodedByte)
                }

                // Show sharer name and body
                (view as InvitationSettingsFragment.InvitationView).showSharerInfo(title, body)

                // Show urgent low threshold
                val urgentLowThreshold = sharerDescription.value.settings.isUrgentLowThresholdEnabled
                val urgentLowSubtextFormat: String = (resourceProvider as ContextResourceStrings).getResourceString(
                        R.string.alert_settings_urgent_low_alert_subtext)
                // In mmol mode the shared formatter produces the labelled value; otherwise the raw
                // number fills the mg/dL units format. Either result is the only argument of the
                // urgent-low subtext, which has no delay.
                val urgentLowThresholdVal = if (isMmolUnit()) SharerSettingsDefaults
                        .formatGlucoseWithUnits(resourceProvider, sharerDescription.value.settings.urgentLowThreshold)
                else (resourceProvider as ContextResourceStrings).getResourceString(R.string.format_egv_units_mgdl).format(sharerDescription.value.settings.urgentLowThreshold)
                val urgentLowAbove = java.lang.String.format(urgentLowSubtextFormat, urgentLowThresholdVal)

                (view as InvitationSettingsFragment.InvitationView).showUrgentThreshold(urgentLowThreshold, urgentLowAbove)

                // Show low threshold
                val lowThreshold = sharerDescription.value.settings.isLowThresholdEnabled
                val lowSubtextFormat: String = (resourceProvider as ContextResourceStrings).getResourceString(
                        R.string.alert_settings_low_alert_subtext)
                val lowThresholdVal = if (isMmolUnit()) SharerSettingsDefaults
                        .formatGlucoseWithUnits(resourceProvider, sharerDescription.value.settings.lowThreshold)
                else (resourceProvider as ContextResourceStrings).getResourceString(R.string.format_egv_units_mgdl).format(sharerDescription.value.settings.lowThreshold)
                // The low subtext takes two arguments, the formatted threshold and then the
                // formatted delay; for example a threshold of 70 with a 15-minute delay passes the
                // mg/dL text for 70 first and the formatMinutesDelay text for 15 second.
                val above = java.lang.String.format(lowSubtextFormat, lowThresholdVal,
                        formatMinutesDelay(resourceProvider, sharerDescription.value.settings.lowAlertDelayMinutes))

                (view as InvitationSettingsFragment.InvitationView).showLowThreshold(lowThreshold, above)

                // Show high threshold
                val highThreshold = sharerDescription.value.settings.isHighThresholdEnabled
                val highSubtextFormat: String = (resourceProvider as ContextResourceStrings).getResourceString(
                        R.string.alert_settings_high_alert_subtext)
                val highThresholdVal = if (isMmolUnit()) SharerSettingsDefaults
                        .formatGlucoseWithUnits(resourceProvider, sharerDescription.value.settings.highThreshold)
                else (resourceProvider as ContextResourceStrings).getResourceString(R.string.format_egv_units_mgdl).format(sharerDescription.value.settings.highThreshold)
                // Follows the same two-argument pattern as the low alert, using the high threshold
                // and the high alert delay.
                val highAbove = java.lang.String.format(highSubtextFormat, highThresholdVal,
                        formatMinutesDelay(resourceProvider, sharerDescription.value.settings.highAlertDelayMinutes))

                (view as InvitationSettingsFragment.InvitationView).showHighThreshold(highThreshold, highAbove)

                // Show no data delay
                val noDataDelay = sharerDescription.value.settings.isNoDataEnabled
                val noDataSuntextFormat: String = (resourceProvider as ContextResourceStrings).getResourceString(
                        R.string.alert_settings_no_data_alert_subtext)
                // The no-data alert has no threshold, so only the formatted delay fills its
                // subtext.
                val noDataVal = java.lang.String.format(noDataSuntextFormat,
                        formatMinutesDelay(resourceProvider, sharerDescription.value.settings.noDataAlertDelayMinutes))

                (view as InvitationSettingsFragment.InvitationView).showNoDataDelay(noDataDelay, noDataVal)
            }
        }
    }

    /**
     * consume() is called exactly once here; Success hands the stored invitationId to the view,
     * and each failure hides loading before showing a dialog.
     */
    fun onRequestEvent(requestEvent: ConsumableEvent<RequestStatus>) {
        val status = requestEvent.consume()
        when (status) {
            RequestStatus.Success -> {
                (view as InvitationSettingsFragment.InvitationView).acceptInvitation(invitationId)
            }
            RequestStatus.ServerError -> {
                (view as InvitationSettingsFragment.InvitationView).hideLoading()
                // A duplicate-publisher denial reported earlier through onCloudError replaces the
                // generic invitation dialog with the named duplicate error.
                if (duplicatePublisher) showDuplicateError() else (view as InvitationSettingsFragment.InvitationView).showInvitationDialog()
            }
            RequestStatus.NoInternet -> {
                (view as InvitationSettingsFragment.InvitationView).hideLoading()
                val title: String = (resourceProvider as ContextResourceStrings).getResourceString(
                        R.string.dialog_no_internet_title)
                val msg: String = (resourceProvider as ContextResourceStrings).getResourceString(
                        R.string.dialog_no_internet_text)

                (view as InvitationSettingsFragment.InvitationView).showErrorDialog(title, msg)
            }
            // When consume() yields null there is no status to act on, so only the spinner is
            // cleared.
            null -> (view as InvitationSettingsFragment.InvitationView).hideLoading()
        }
    }

    /**
     * Mirrors the view model's fetch state: Pending shows the spinner, and Idle, which is posted
     * after every sharer refresh result, hides it.
     */
    fun onStatusChanged(status: FetchState) {
        when (status) {
            FetchState.Pending -> (view as InvitationSettingsFragment.InvitationView).showLoading()
            FetchState.Idle -> (view as InvitationSettingsFragment.InvitationView).hideLoading()
        }
    }

    /**
     * Takes a plain RequestStatus rather than a consumable event; unlike onRequestEvent it leaves
     * the loading state alone, ignores the duplicate flag and sends Success to the dashboard.
     */
    fun onResultEvent(event: RequestStatus) {
        when (event) {
            RequestStatus.Success -> {
                (view as InvitationSettingsFragment.InvitationView).navigateToDashboard()
            }
            RequestStatus.ServerError -> {
                (view as InvitationSettingsFragment.InvitationView).showInvitationDialog()
            }
            RequestStatus.NoInternet -> {
                val title: String = (resourceProvider as ContextResourceStrings).getResourceString(
                    R.string.dialog_no_internet_title)
                val msg: String = (resourceProvider as ContextResourceStrings).getResourceString(
                    R.string.dialog_no_internet_text)

                (view as InvitationSettingsFragment.InvitationView).showErrorDialog(title, msg)
            }
        }
    }

    /**
     * Only a RequestDenied error carrying the duplicate-publisher code changes state; every other
     * error model or server code is ignored.
     */
    fun onCloudError(msg: CloudErrorModel) {
        when (msg) {
            is CloudErrorModel.RequestDenied -> {
                when (msg.serverCode) {
                    ServerError.InvitationForDuplicatePublisher -> {
                        duplicatePublisher = true
                    }
                    else -> {}
                }
            }
            else -> {}
        }
    }
}
