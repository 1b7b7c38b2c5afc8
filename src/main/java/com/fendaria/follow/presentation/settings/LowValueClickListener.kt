/*
 * Lets the user pick the low alert threshold from a master picker while the alert switch is on.
 * The picker is built from the formatted stored lowThreshold and the "low_setting" threshold
 * options. On OK the selected position goes to the low presenter and the save button is enabled. A
 * nested show listener recolors the dialog buttons.
 */
package com.fendaria.follow.presentation.settings

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.NumberPicker
import android.widget.Switch
import android.widget.TextView
import com.fendaria.follow.presentation.utils.NumberPickerDialog
import com.fendaria.follow.region3.mgdl.R

internal class LowValueClickListener(private val activity: LowNotificationSettingActivity) :
    View.OnClickListener {
    override fun onClick(v: View) {
        if (activity.findViewById<View>(R.id.lowSettingDetail).findViewById<Switch>(R.id.alertSwitch)
                .isChecked()
        ) {
            val dialogView = NumberPickerDialog(activity, NumberPicker(activity))
            // formatGlucose converts the stored lowThreshold, and its result is the picker's first
            // argument. The options list comes from getThresholdOptions with the "low_setting"
            // key.
            val thresholdIndex =
                SharerSettingsDefaults.formatGlucose(AlertSettingsPresenter.sharerDescription.settings.lowThreshold)
            // On OK the presenter receives the picker position through setThresholdIndex, not a
            // glucose value, so the order of the options list decides which threshold is set.
            val builder = dialogView.createMasterPickerDialog(
                thresholdIndex,
                SharerSettingsDefaults.getThresholdOptions(
                    "low_setting",
                    activity.resources
                )
            )
                .setPositiveButton(R.string.ok,
                    DialogInterface.OnClickListener { di, i ->
                        activity.lowPresenter
                            .setThresholdIndex(dialogView.masterPicker.value)
                        activity.findViewById<TextView>(R.id.saveButton).isEnabled = true
                    })
            val alertDialog = builder.create()
            alertDialog.setOnShowListener(
                LowValueDialogShowListener(
                    alertDialog, this, dialogView, builder
                )
            )
            alertDialog.show()
        }
    }

    /**
     * Holds the dialog and reads enabledTextColor through its owner, then recolors both buttons
     * when the dialog is shown and the buttons exist.
     */
    class LowValueDialogShowListener(
        private val dialog: AlertDialog,
        private val owner: LowValueClickListener,
        dialogView: NumberPickerDialog?,
        builder: AlertDialog.Builder?
    ) : DialogInterface.OnShowListener {
        override fun onShow(dialog1: DialogInterface) {
            dialog
                .getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(owner.activity.enabledTextColor)
            dialog
                .getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(owner.activity.enabledTextColor)
        }
    }

}
