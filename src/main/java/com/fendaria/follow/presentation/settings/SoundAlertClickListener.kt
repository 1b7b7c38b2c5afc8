package com.fendaria.follow.presentation.settings

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.Switch
import android.widget.TextView
import com.fendaria.follow.region3.mgdl.R
import app.follow.sharing.AlarmSound

/**
 * Opens the sound picker for the no-data alert, but only while that alert's switch is on.
 */
class SoundAlertClickListener(private val activity: NoDataNotificationSettingActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        var selectedSound = ""

        val noDataSettingDetail = activity.findViewById<View>(R.id.noDataSettingDetail)
            .findViewById<Switch>(R.id.alertSwitch)
        if (noDataSettingDetail.isChecked) {
            lateinit var dialog: AlertDialog
            val dialogBuilder = AlertDialog.Builder(activity)
            dialogBuilder.setTitle(activity.getString(R.string.sound_dialog_title))
            activity.setTheme(R.style.SwitchCompatTheme)

            val items = AlertSettingsPresenter.alertSoundNames().toTypedArray()

            val alertSound = AlertSettingsPresenter.alertSettings().noDataAlert().alertSound().toString()

            val alarmStrings = AlertSettingsPresenter.alertSoundNames().toTypedArray()

            // Sound names are compared without whitespace
            for (i in alarmStrings.indices) {
                alarmStrings[i] = alarmStrings[i].replace("\\s".toRegex(), "")
            }

            // This is -1 when the stored sound matches no stripped name, so the dialog opens with
            // nothing checked.
            val index = alarmStrings.indexOf(alertSound)

            // Position i must mean the same sound in alertSoundNames() and alertSounds(). Each tap
            // plays a preview.
            dialogBuilder.setSingleChoiceItems(items, index) {
                    di: DialogInterface, i: Int ->
                selectedSound = AlertSettingsPresenter.alertSounds()[i].toString()
                activity.soundPlayer.setSound(AlarmSound.fromString(selectedSound))
            }

            dialogBuilder.setPositiveButton(R.string.ok) { di: DialogInterface, i: Int ->
                if (selectedSound != "") {
                    activity.presenter.setSound(selectedSound)
                    val saveButton: TextView = activity.findViewById(R.id.saveButton)
                    saveButton.isEnabled = true
                }
                // The dialog is assigned below before show(), so it is set before any button can
                // be clicked.
                dialog.dismiss()
                activity.soundPlayer.stop()
            }

            // Only stops the preview. The dialog closes itself.
            dialogBuilder.setNegativeButton(R.string.cancel) { dialog: DialogInterface, i: Int ->
                activity.soundPlayer.stop()
            }

            dialog = dialogBuilder.create()

            dialog.setOnShowListener {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(activity.buttonTextColor)
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(activity.buttonTextColor)
            }

            dialog.show()
        }
    }

}
