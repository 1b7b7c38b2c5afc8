/*
 * Lets the user pick the low alert's delay in minutes, in steps of five from 0 to 120. The picker
 * opens with the stored lowAlertDelayMinutes selected. On OK it passes the chosen minutes to the
 * low presenter's setRepeatInterval and enables the save button. While the alert switch is off,
 * clicks are ignored.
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

internal class LowTimeClickListener(private val activity: LowNotificationSettingActivity) :
    View.OnClickListener {
    override fun onClick(v: View) {
        if (activity.findViewById<View>(R.id.lowSettingDetail).findViewById<Switch>(R.id.alertSwitch)
                .isChecked()
        ) {
            val dialogView = NumberPickerDialog(activity, NumberPicker(activity))
            val repeatPreferences: ArrayList<String> = ArrayList<String>()

            // Builds 0, 5, …, 120, which is 25 entries.
            var x = 0
            while (x <= 120) {
                repeatPreferences.add(x.toString())
                x += 5
            }

            val repeatPreference = AlertSettingsPresenter.sharerDescription.settings.lowAlertDelayMinutes.toString()
            // A stored delay of 15 yields index 3. A value that is not a multiple of 5, or is
            // above 120, yields -1.
            val selectedItemIndex = repeatPreferences.indexOf(repeatPreference)
            val title = activity.getString(R.string.time_dialog_title)
            // On OK the picker position indexes the list, so position 3 gives
            // setRepeatInterval(15).
            val builder = dialogView.createTimePickerDialog(
                repeatPreferences,
                selectedItemIndex, false, title
            )
                .setPositiveButton(R.string.ok,
                    DialogInterface.OnClickListener { dialog, which ->
                        activity.lowPresenter.setRepeatInterval(
                            repeatPreferences.get(dialogView.minPicker.value).toInt()
                        )
                        activity.findViewById<TextView>(R.id.saveButton).isEnabled = true
                    })
            val dialog = builder.create()
            // Buttons are recolored in the show listener because getButton returns them only once
            // the dialog is shown.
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
