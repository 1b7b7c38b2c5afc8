/*
 * Callback that shows the sharer's picture. A non-null bitmap is centre-cropped, clipped to the
 * view's outline, and sets hasSharerImage. A null bitmap restores the activity's default avatar
 * drawable and leaves hasSharerImage unchanged.
 */
package com.fendaria.follow.presentation.settings

import android.graphics.Bitmap
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.fendaria.follow.region3.mgdl.R

internal class SharerProfileImageAction (
    private val sharerViewCallbacks: SharerProfileEditActivity.SharerViewCallbacks?,
    private val bitmap: Bitmap?
) : () -> Unit {
    override fun invoke() {
        // sharerViewCallbacks must be non-null when this runs; both the activity and the context
        // for the default drawable come from it.
        val activity = sharerViewCallbacks!!.activity
        if (bitmap != null) {
            activity.hasSharerImage = true
            activity.findViewById<ImageView>(R.id.sharerProfileImage).scaleType = ImageView.ScaleType.CENTER_CROP
            activity.findViewById<ImageView>(R.id.sharerProfileImage).setImageBitmap(bitmap)
            activity.findViewById<ImageView>(R.id.sharerProfileImage).clipToOutline = true
        } else {
            activity.findViewById<ImageView>(R.id.sharerProfileImage)
                .setImageDrawable(ContextCompat.getDrawable(sharerViewCallbacks.context, activity.defaultAvatarRes))
        }
    }
}
