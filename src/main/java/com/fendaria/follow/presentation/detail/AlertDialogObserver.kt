/*
 * Forwards each AlertDialog, or null, from an observed LiveData into SharerDetailActivity through
 * setDetailDialog.
 */
package com.fendaria.follow.presentation.detail

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer

class AlertDialogObserver(private val activity: SharerDetailActivity) : Observer<Any> {
    override fun onChanged(t: Any?) {
        val dialog = t as AlertDialog?
        activity.setDetailDialog(dialog)
    }
}
