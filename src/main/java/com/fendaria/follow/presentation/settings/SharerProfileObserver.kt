/*
 * Completes setup of the sharer profile edit screen when the first non-null SharerDescription
 * arrives. The activity's imageLoaded flag guards this, so later emissions and null values do
 * nothing and the listeners are attached once. The description goes to the activity's presenter,
 * which redraws the screen and then hides loading. After that, the click, text-change, focus and
 * editor-action listeners are wired to the screen's views.
 */
package com.fendaria.follow.presentation.settings

import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.Observer
import app.follow.sharing.SharerDescription
import com.fendaria.follow.region3.mgdl.R
import kotlin.jvm.internal.Ref

internal class SharerProfileObserver<T>(private val activity: SharerProfileEditActivity) : Observer<SharerDescription> {

    override fun onChanged(description: SharerDescription?) {
        val newDescription = description
        if (newDescription != null && !activity.imageLoaded) {
            activity.sharerProfilePresenter.setDescription(newDescription)
            activity.sharerProfilePresenter.refreshView()
            // Set before the listeners are attached, so a later emission cannot attach them a
            // second time.
            activity.imageLoaded = true
            activity.sharerProfilePresenter.setLoading(false)
            val editActivity = activity
            // One listener class serves both the save button and the image. The integer passed
            // first tells the two apart.
            editActivity.findViewById<TextView>(R.id.saveButton).setOnClickListener(
                    SharerProfileEditClickListener(0, editActivity)
            )
            editActivity.findViewById<ImageView>(R.id.sharerProfileImage).setOnClickListener(
                    SharerProfileEditClickListener(1, editActivity)
            )
            // Mutable state shared with the name text watcher
            val previousName = Ref.ObjectRef<String?>()
            // Starts as null, before any text change has been seen.
            previousName.element = null
            editActivity.findViewById<AppCompatEditText>(R.id.sharerProfileName).addTextChangedListener(
                    SharerProfileNameWatcher(editActivity, previousName)
            )
            editActivity.findViewById<AppCompatEditText>(R.id.sharerProfileName).setOnFocusChangeListener(
                    SharerProfileFocusListener(editActivity)
            )
            editActivity.findViewById<AppCompatEditText>(R.id.sharerProfileName).setOnEditorActionListener(
                    ProfileEditorActionListener(editActivity)
            )
        }
    }
}
