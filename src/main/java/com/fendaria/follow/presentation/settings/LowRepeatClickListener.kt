/*
 * Lets the user pick the low alert's repeat delay in minutes from a number picker. The picker
 * opens with the stored lowRepeatAlertDelayMinutes selected. On OK it passes the chosen minutes to
 * the low presenter and enables the save button.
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

internal class LowRepeatClickListener(private val activity: LowNotificationSettingActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // While the alert switch is off, the click does nothing.
        if (activity.findViewById<View>(R.id.lowSettingDetail).findViewById<Switch>(R.id.alertSwitch)
                .isChecked()
        ) {
            val dialogView = NumberPickerDialog(activity, NumberPicker(activity))
            val repeatPreferences: ArrayList<String> = ArrayList<String>()
            // Six fixed choices. The picker's value is read back as an index into this list.
            repeatPreferences.addAll(listOf("0", "30", "45", "60", "90", "120"))


            val repeatPreference = AlertSettingsPresenter.sharerDescription.settings.lowRepeatAlertDelayMinutes.toString()
            // A stored 45 gives index 2. A stored value not in the list gives -1.
            val selectedItemIndex = repeatPreferences.indexOf(repeatPreference)
            val title = activity.getString(R.string.repeat_dialog_title)
            // On OK the picker position is mapped back through the list, so position 2 yields "45"
            // and setLimit(45).
            val builder = dialogView.createTimePickerDialog(
                repeatPreferences,
                selectedItemIndex, true, title
            )
                .setPositiveButton(R.string.ok,
                    DialogInterface.OnClickListener { dialog, which ->
                        activity.lowPresenter.setLimit(
                            repeatPreferences.get(dialogView.minPicker.value).toInt()
                        )
                        activity.findViewById<TextView>(R.id.saveButton).isEnabled = true
                    })
            val dialog = builder.create()
            // Buttons are recolored in the show listener because getButton returns them only after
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
