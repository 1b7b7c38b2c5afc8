/*
 * When clicked, it opens a master picker over the "high_setting" threshold options, seeded with
 * the index formatGlucose gives for the current highThreshold. OK hands the picked index to
 * highPresenter.setThresholdIndex and enables the save button. HighValueDialogShowListener colours
 * the dialog's buttons once the dialog appears.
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

/**
 * Opens the high threshold picker. It does nothing while the alert switch is off.
 */
internal class HighSettingDetailClickListener(private val activity: HighNotificationSettingActivity) :
    View.OnClickListener {
    override fun onClick(v: View) {
        if (activity.findViewById<View>(R.id.highSettingDetail).findViewById<Switch>(R.id.alertSwitch)
                .isChecked()
        ) {
            val dialogView = NumberPickerDialog(activity, NumberPicker(activity))
            // The picker starts at the index formatGlucose gives for the current limit. Its
            // options are the "high_setting" threshold list.
            val thresholdIndex =
                SharerSettingsDefaults.formatGlucose(AlertSettingsPresenter.sharerDescription.settings.highThreshold)
            val builder = dialogView.createMasterPickerDialog(
                thresholdIndex,
                SharerSettingsDefaults.getThresholdOptions(
                    "high_setting",
                    activity.resources
                )
            )
                .setPositiveButton(R.string.ok,
                    DialogInterface.OnClickListener { di, i ->
                        activity.highPresenter
                            .setThresholdIndex(dialogView.masterPicker.value)
                        // Save is enabled only after OK, so cancelling leaves both the threshold
                        // and the button unchanged.
                        activity.findViewById<TextView>(R.id.saveButton).isEnabled = true
                    })
            val alertDialog = builder.create()
            alertDialog.setOnShowListener(
                HighValueDialogShowListener(
                    alertDialog, this, dialogView, builder
                )
            )
            // Showing the dialog fires the listener set above, which colours its buttons.
            alertDialog.show()
        }
    }

    /**
     * Colours both buttons of the dialog given to its constructor with
     * owner.activity.enabledTextColor. The owner gives it a way to reach the activity. The colour
     * is read at show time.
     */
    class HighValueDialogShowListener(
        private val dialog: AlertDialog,
        private val owner: HighSettingDetailClickListener,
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
