/*
 * On a click, and only while the high alert switch in the high settings detail is on, this builds
 * a single-choice dialog of alarm sounds from AlertSettingsPresenter with the stored high alert
 * sound preselected. Each tap previews a sound through the activity's soundHelper. OK hands a
 * picked sound to highPresenter and enables the save button. Both OK and Cancel stop playback.
 */
package com.fendaria.follow.presentation.settings

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.Switch
import android.widget.TextView
import app.follow.sharing.AlarmSound
import com.fendaria.follow.region3.mgdl.R

/**
 * Shows a single-choice list of alarm sounds and previews each tap. It runs only while the high
 * alert switch is on.
 */
internal class HighSoundClickListener(private val activity: HighNotificationSettingActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // Stays empty until a row is tapped, so OK without a tap saves nothing.
        var selectedSound: String = ""
        if (activity.findViewById<View>(R.id.highSettingDetail).findViewById<Switch>(R.id.alertSwitch).isChecked()
        ) {
            // lateinit because the OK handler refers to the dialog, which exists only once the
            // builder is configured.
            lateinit var dialog: AlertDialog
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(activity.getString(R.string.sound_dialog_title))
            activity.setTheme(R.style.SwitchCompatTheme)
            val soundNames = AlertSettingsPresenter.soundAlerts.toTypedArray<CharSequence>()
            val soundPreference =
                AlertSettingsPresenter.sharerDescription.settings.highAlertSound.toString()
            val alarmSoundValues: MutableList<String> = AlertSettingsPresenter.soundAlerts.toMutableList()
            for (i in alarmSoundValues.indices) {
                // Whitespace is stripped so that a display name with spaces can match the stored
                // preference, which has none.
                alarmSoundValues[i] = alarmSoundValues[i].replace("\\s".toRegex(), "")
            }
            // Without a match, indexOf returns -1 and no row is preselected.
            var selectedItemIndex = alarmSoundValues.indexOf(soundPreference)
            builder.setSingleChoiceItems(soundNames, selectedItemIndex,
                DialogInterface.OnClickListener { di, i ->
                    selectedSound = AlertSettingsPresenter.soundAlertValues[i].toString()
                    // Uses soundAlertValues at the tapped index, so that list must line up with
                    // soundAlerts.
                    activity.soundHelper.playSound(AlarmSound.parse(selectedSound))
                })
            builder.setPositiveButton(R.string.ok,
                DialogInterface.OnClickListener { di, i ->
                    if (selectedSound != "") {
                        activity.highPresenter.setSound(selectedSound)
                        activity.findViewById<TextView>(R.id.saveButton).isEnabled = true
                    }
                    dialog.dismiss()
                    activity.soundHelper.stopPlayback()
                }
            )
            builder.setNegativeButton(R.string.cancel,
                DialogInterface.OnClickListener { di, i -> activity.soundHelper.stopPlayback() })
            dialog = builder.create()
            // The buttons can only be looked up once the dialog is shown, which is why their
            // colours are set here.
            dialog.setOnShowListener(
                DialogInterface.OnShowListener { di ->
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(activity.enabledTextColor)
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setTextColor(activity.enabledTextColor)
                })
            dialog.show()
        }
    }
}
