/*
 * Input filter that strips validator matches from typed text when the validator matches all of it.
 */
package com.fendaria.follow.presentation.settings

import android.text.InputFilter
import android.text.Spanned

internal class NameInputFilter(private val validator: Regex) : InputFilter {
    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence {
        source?.let {
            // Only when the whole inserted text matches are its matches removed; otherwise the
            // text is kept as typed, and a null source gives an empty string.
            return if (validator.matches(it)) {
                validator.replace(it, "")
            } else it
        } ?: run {
            return ""
        }
    }
}
