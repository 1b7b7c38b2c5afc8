/*
 * Dialog click listener that does nothing, for buttons needing no action.
 */
package com.fendaria.follow.presentation.settings

import android.content.DialogInterface

object NoOpClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, id: Int) = Unit
}
