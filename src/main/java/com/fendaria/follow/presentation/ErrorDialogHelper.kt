/*
 * Shows an error alert with a localized title, the given message and an OK button that dismisses
 * it, and tints that button with the given colour once the dialog appears.
 */
package com.fendaria.follow.presentation

import android.app.AlertDialog
import android.content.Context
import com.fendaria.follow.region3.mgdl.R

object ErrorDialogHelper {

    fun showErrorDialog(context: Context, color: Int, message: String) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        // Declared before creation so the click handler can capture it; it is assigned before
        // show, so the handler never sees it uninitialized.
        lateinit var alertDialog: AlertDialog
        builder.setTitle(context.getString(R.string.error_title))
            .setMessage(message)
            .setPositiveButton(context.getString(R.string.ok)) { dialog, id ->
                alertDialog.dismiss()
            }
        alertDialog = builder.create()
        alertDialog.setOnShowListener {
            val btnOk = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
            btnOk.setTextColor(color)
        }
        alertDialog.show()
    }

}
