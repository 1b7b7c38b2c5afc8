/*
 * Opens a single-choice list of alert sounds for the no-data alert when the alert switch is on,
 * with the saved sound preselected. Each tap stores the matching value from soundAlertValues and
 * plays it as a preview. OK passes that value to the noDataPresenter, enables the save button and
 * stops playback. Cancel only stops playback.
 */
package com.fendaria.follow.presentation.settings

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.Switch
import android.widget.TextView
import com.fendaria.follow.region3.mgdl.R
import app.follow.sharing.AlarmSound

class SoundAlertClickListener(private val activity: NoDataNotificationSettingActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        // Stays empty until an item is tapped, so pressing OK without a tap keeps the current
        // sound.
        var selectedSound = ""

        val noDataSettingDetail = activity.findViewById<View>(R.id.noDataSettingDetail)
            .findViewById<Switch>(R.id.alertSwitch)
        if (noDataSettingDetail.isChecked) {
            // Declared ahead so the OK handler can dismiss it; it is assigned before show, so it
            // is set by the time OK is clicked.
            lateinit var dialog: AlertDialog
            val dialogBuilder = AlertDialog.Builder(activity)
            dialogBuilder.setTitle(activity.getString(R.string.sound_dialog_title))
            activity.setTheme(R.style.SwitchCompatTheme)

            val items = AlertSettingsPresenter.soundAlerts.toTypedArray()

            val alertSound = AlertSettingsPresenter.sharerDescription.settings.noDataAlertSound.toString()

            // A second array, so stripping its whitespace below leaves the displayed names
            // unchanged.
            val alarmStrings = AlertSettingsPresenter.soundAlerts.toTypedArray()

            // Sound names are compared without whitespace
            for (i in alarmStrings.indices) {
                alarmStrings[i] = alarmStrings[i].replace("\\s".toRegex(), "")
            }

            // Gives -1 when nothing matches, which leaves no item checked.
            val index = alarmStrings.indexOf(alertSound)

            // Position i must mean the same sound in soundAlerts and soundAlertValues. Each tap
            // plays a preview.
            dialogBuilder.setSingleChoiceItems(items, index) {
                    di: DialogInterface, i: Int ->
                selectedSound = AlertSettingsPresenter.soundAlertValues[i].toString()
                activity.soundHelper.playSound(AlarmSound.parse(selectedSound))
            }

            dialogBuilder.setPositiveButton(R.string.ok) { di: DialogInterface, i: Int ->
                if (selectedSound != "") {
                    activity.noDataPresenter.setSound(selectedSound)
                    val saveButton: TextView = activity.findViewById(R.id.saveButton)
                    saveButton.isEnabled = true
                }
                dialog.dismiss()
                activity.soundHelper.stopPlayback()
            }

            dialogBuilder.setNegativeButton(R.string.cancel) { dialog: DialogInterface, i: Int ->
                activity.soundHelper.stopPlayback()
            }

            dialog = dialogBuilder.create()

            dialog.setOnShowListener {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(activity.enabledTextColor)
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(activity.enabledTextColor)
            }

            dialog.show()
        }
    }

}
