/*
 * When the name field loses focus, pushes its current text to the profile presenter, makes Save
 * clickable and hides the keyboard; gaining focus does nothing.
 */
package com.fendaria.follow.presentation.settings

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import com.fendaria.follow.region3.mgdl.R

internal class SharerProfileFocusListener (private val activity: SharerProfileEditActivity): View.OnFocusChangeListener  {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            activity.sharerProfilePresenter.updateName(activity.findViewById<AppCompatEditText>(R.id.sharerProfileName).text.toString())

            activity.findViewById<TextView>(R.id.saveButton).isClickable = true

            activity.hideKeyboard(v!!.rootView)
        }
    }
}
