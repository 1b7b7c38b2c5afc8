/*
 * When invoked, sets the sharer image view. A non-null bitmap is shown center-cropped and clipped
 * to the view's outline, while a null bitmap falls back to the drawable at callbacks.resId.
 * Because requireView() throws without a view, it must run while the fragment's view exists.
 */
package com.fendaria.follow.presentation.settings

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.fendaria.follow.region3.mgdl.R

internal class SharerImageUpdate(
    private val callbacks: SharerSettingsFragment.SharerViewCallbacks,
    private val bitmap: Bitmap?
) : () -> Unit {

    override fun invoke() {
        if (bitmap != null) {
            val sharerImage = callbacks.fragment.requireView()
                .findViewById<ImageView>(R.id.sharerSettingsImage)
            sharerImage.scaleType = ImageView.ScaleType.CENTER_CROP
            callbacks.fragment.requireView()
                .findViewById<ImageView>(R.id.sharerSettingsImage)
                .setImageBitmap(bitmap)
            // Clipping trims the bitmap only if the view has an outline, such as one taken from a
            // shaped background.
            callbacks.fragment.requireView()
                .findViewById<ImageView>(R.id.sharerSettingsImage)
                .clipToOutline = true
        } else {
            callbacks.fragment.requireView()
                .findViewById<ImageView>(R.id.sharerSettingsImage)
                .setImageDrawable(ContextCompat.getDrawable(callbacks.context, callbacks.resId))
        }
    }
}
