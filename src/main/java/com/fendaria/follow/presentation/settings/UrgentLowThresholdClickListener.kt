/*
 * Opens a number-picker dialog for the urgent low threshold while the alert switch is on. The
 * current threshold, formatted by SharerSettingsDefaults, is preselected from the option list. On
 * OK the picker's position is passed to the presenter and the save button is enabled. A nested
 * show listener tints the dialog buttons with the activity's enabled colour.
 */
package com.fendaria.follow.presentation.settings

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.NumberPicker
import android.widget.Switch
import android.widget.TextView
import app.view.helpers.ViewHelpers
import com.fendaria.follow.presentation.utils.NumberPickerDialog
import com.fendaria.follow.region3.mgdl.R

internal class UrgentLowThresholdClickListener(private val activity: UrgentLowNotificationSettingActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        val settingSwitch = ViewHelpers.findUrgentLowSettingView(activity, R.id.urgentLowSettingsDetail, "urgentLowSettingsDetail", R.id.alertSwitch) as Switch
        if (settingSwitch.isChecked) {
            val buttonIndex: NumberPickerDialog
            // A new NumberPicker is built on each click, so every dialog starts from the saved
            // threshold rather than the last position scrolled to.
            buttonIndex = NumberPickerDialog(activity, NumberPicker(activity))
            val selectedValue = SharerSettingsDefaults.formatGlucose(AlertSettingsPresenter.sharerDescription.settings.urgentLowThreshold)
            val builder = buttonIndex.createMasterPickerDialog(selectedValue, SharerSettingsDefaults.getThresholdOptions("urgent_low_setting", activity.resources))
            // The picker's index, not its displayed value, is passed, so it refers to the position
            // in the list from getThresholdOptions.
            builder.setPositiveButton(R.string.ok) { _, _ ->
                activity.urgentLowPresenter.setThresholdIndex(buttonIndex.masterPicker.value)
                val saveButton = activity.findViewById<TextView>(R.id.saveButton)
                saveButton.isEnabled = true
            }

            val dialog = builder.create()
            dialog.setOnShowListener(DialogButtonColorListener(dialog, this, buttonIndex, builder))
            dialog.show()
        }
    }

    /**
     * Needs the built dialog because getButton returns the buttons only after the dialog is shown.
     */
    internal class DialogButtonColorListener(private val dialog: AlertDialog, private val clickListener: UrgentLowThresholdClickListener, picker: NumberPickerDialog, builder: AlertDialog.Builder) : DialogInterface.OnShowListener {
        override fun onShow(dialogInterface: DialogInterface) {
            // Colours come from the activity through clickListener, so they follow whatever
            // onCreate resolved.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(clickListener.activity.enabledTextColor)
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(clickListener.activity.enabledTextColor)
        }
    }
}
