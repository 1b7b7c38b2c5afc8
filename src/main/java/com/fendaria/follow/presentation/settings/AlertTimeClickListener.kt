/*
 * Opens a picker for the no-data alert delay, offering 30 to 360 minutes in steps of five. It acts
 * only when the alert switch in the no-data detail view is on. A value confirmed with OK goes to
 * the activity's noDataPresenter and enables the save button. AlertDialogShowListener colors the
 * dialog's buttons once it is shown.
 */
package com.fendaria.follow.presentation.settings

import android.view.View
import android.widget.NumberPicker
import android.widget.Switch
import android.widget.TextView
import com.fendaria.follow.presentation.utils.NumberPickerDialog
import com.fendaria.follow.region3.mgdl.R

class AlertTimeClickListener(val activity: NoDataNotificationSettingActivity) : View.OnClickListener {
    override fun onClick(view: View) {

        val noDataSettingDetail = activity.findViewById<View>(R.id.noDataSettingDetail)
            .findViewById<Switch>(R.id.alertSwitch)

        // When the switch is off, the tap does nothing.
        if (noDataSettingDetail.isChecked) {

            val timeArray = ArrayList<String>()
            // Builds 30, 35, ..., 360 as 67 string entries for the picker.
            for (i in 30..360 step 5) {
                timeArray.add(i.toString())
            }

            val picker = NumberPickerDialog(activity, NumberPicker(activity))
            // Gives -1 when the saved delay, for example 32, is not one of these entries.
            val selectedIndex = timeArray.indexOf(
                AlertSettingsPresenter.sharerDescription.settings.noDataAlertDelayMinutes.toString()
            )
            val dialog = picker.createTimePickerDialog(
                /* timeValueList = */ timeArray,
                /* position = */ selectedIndex,
                /* hasHour = */ false,
                /* title = */ activity.getString(R.string.time_dialog_title)
            )
            dialog.setPositiveButton(R.string.ok) { _, i ->
                activity.noDataPresenter.setRepeatInterval(timeArray[picker.minPicker.value].toInt())
                val saveButton: TextView = activity.findViewById(R.id.saveButton)
                saveButton.isEnabled = true
            }
            dialog.setNegativeButton(R.string.cancel, NoOpClickListener)

            val alertDialog = dialog.create()

            val onShowListener = AlertDialogShowListener(
                dialog = alertDialog,
                owner = this,
                list = timeArray,
                picker = picker,
                alertBuilder = dialog
            )
            // The listener is set before show so that it fires for this showing.
            alertDialog.setOnShowListener(onShowListener)
            alertDialog.show()
        }
    }
}
