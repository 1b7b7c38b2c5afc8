package com.fendaria.follow.presentation.settings

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import com.fendaria.follow.region3.mgdl.R

/**
 * If the enter key or the done action is used, moves focus to the sharer profile image.
 */
internal class ProfileEditorActionListener(private val activity: SharerProfileEditActivity) : TextView.OnEditorActionListener {

    /**
     * Returning false leaves the action unconsumed, so the platform's default handling still runs
     * after focus moves.
     */
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // The event is null for IME actions, so the done action is matched by actionId and the
        // enter key by keyCode.
        if (event?.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
            activity.findViewById<ImageView>(R.id.sharerProfileImage).requestFocus()
        }
        return false
    }
}
