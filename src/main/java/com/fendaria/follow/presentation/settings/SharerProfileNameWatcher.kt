/*
 * Tracks edits to the sharer name through a shared reference that records the first non-empty text
 * seen. For example, with the field preset to "Ann", typing "Anna" first captures "Ann", then
 * stores "Anna" as sharerName and enables Save. Text that is cleared to empty changes nothing, so
 * sharerName keeps its last non-empty value.
 */
package com.fendaria.follow.presentation.settings

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.TextView

import com.fendaria.follow.region3.mgdl.R
import kotlin.jvm.internal.Ref

class SharerProfileNameWatcher internal constructor(private val activity: SharerProfileEditActivity,
                               private val Original: Ref.ObjectRef<String?>
) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // Nothing is stored until an original value has been captured, so edits are only recorded
        // once the field has shown a non-empty value.
        if (Original.element != null && s.toString().isNotEmpty()) {
            activity.sharerName = s.toString()
            activity.findViewById<TextView>(R.id.saveButton).isClickable = true
            activity.findViewById<TextView>(R.id.saveButton).setTextColor(activity.enabledTextColor)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Captures the original only once, from the first non-empty text seen before a change.
        if (Original.element == null && !TextUtils.isEmpty(s.toString())) {
            Original.element = s.toString()
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
