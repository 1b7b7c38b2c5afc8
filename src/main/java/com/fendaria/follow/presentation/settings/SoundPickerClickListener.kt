/*
 * Opens a single-choice dialog for the urgent low alert sound, but only while the alert switch is
 * on. Tapping a row plays a preview of that sound. OK passes the chosen value to the activity's
 * presenter and enables the save button. Labels, values and the current choice come from static
 * data on AlertSettingsPresenter, and either button stops the activity's sound player.
 */
package com.fendaria.follow.presentation.settings

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.Switch
import android.widget.TextView
import app.follow.sharing.AlarmSound
import app.view.helpers.ViewHelpers
import com.fendaria.follow.region3.mgdl.R

internal class SoundPickerClickListener(private val activity: UrgentLowNotificationSettingActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        // Stays empty until a row is tapped, so pressing OK without tapping a row saves nothing.
        var type = ""
        val toggle = ViewHelpers.findUrgentLowSettingView(activity, R.id.urgentLowSettingsDetail, "urgentLowSettingsDetail", R.id.alertSwitch) as Switch
        if (toggle.isChecked) {
            // Declared before it is created because the OK and show listeners below refer to it.
            lateinit var dialog: AlertDialog
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(activity.getString(R.string.sound_dialog_title))
            activity.setTheme(R.style.SwitchCompatTheme)

            val items = AlertSettingsPresenter.soundAlerts
            val itemArray = items.toTypedArray()
            val selected = AlertSettingsPresenter.sharerDescription.settings.urgentLowAlertSound.toString()

            // Whitespace is removed from each label so it can be compared with the stored sound's
            // string form; a label such as "Two Words" matches "TwoWords". If nothing matches,
            // indexOf gives -1 and no row starts checked.
            val strippedItems = AlertSettingsPresenter.soundAlerts.toTypedArray()
            for (i in strippedItems.indices) {
                strippedItems[i] = strippedItems[i].replace("\\s".toRegex(), "")
            }
            // The tapped index selects from soundAlertValues, so that list must be in the same
            // order as soundAlerts.
            builder.setSingleChoiceItems(itemArray, strippedItems.indexOf(selected)) { _, which ->
                type = AlertSettingsPresenter.soundAlertValues[which].toString()
                activity.soundHelper.playSound(AlarmSound.parse(type))
            }

            builder.setPositiveButton(R.string.ok) { dialog1, which ->
                if (type != "") {
                    activity.urgentLowPresenter.setSound(type)
                    val saveButton = activity.findViewById<TextView>(R.id.saveButton)
                    saveButton.isEnabled = true
                }
                dialog.dismiss()
                activity.soundHelper.stopPlayback()
            }
            builder.setNegativeButton(R.string.cancel) { dialog1, which -> activity.soundHelper.stopPlayback() }
            dialog = builder.create()
            // Buttons are tinted in the show listener because getButton returns them only once the
            // dialog is showing.
            dialog.setOnShowListener { _ ->
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.enabledTextColor)
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.enabledTextColor)
            }
            dialog.show()
        }
    }
}
