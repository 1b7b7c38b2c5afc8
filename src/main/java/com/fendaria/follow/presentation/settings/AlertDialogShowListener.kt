/*
 * Colors the positive and negative buttons of a created AlertDialog with the owner activity's
 * enabled text color when it is shown. The buttons are looked up here because getButton can return
 * null before the dialog is shown.
 */
package com.fendaria.follow.presentation.settings

import android.app.AlertDialog
import android.content.DialogInterface
import com.fendaria.follow.presentation.utils.NumberPickerDialog

class AlertDialogShowListener(
    private val dialog: AlertDialog,
    private val owner: AlertTimeClickListener,
    list: ArrayList<String>,
    picker: NumberPickerDialog,
    alertBuilder: AlertDialog.Builder
) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface) {
        // Reads from the stored dialog rather than the callback argument.
        val positiveButton = this.dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        positiveButton.setTextColor(owner.activity.enabledTextColor)
        val negativeButton = this.dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        negativeButton.setTextColor(owner.activity.enabledTextColor)
    }
}
