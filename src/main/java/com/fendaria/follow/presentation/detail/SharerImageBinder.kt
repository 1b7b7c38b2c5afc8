/*
 * A callable that binds a sharer's picture into the sharerImage view: the default drawable when no
 * bitmap is given, otherwise the bitmap itself.
 */
package com.fendaria.follow.presentation.detail

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.fendaria.follow.region3.mgdl.R

internal class SharerImageBinder(
    private val view: View,
    private val context: Context,
    private val defaultImageRes: Int,
    private val bitmap: Bitmap?
)
    : () -> Unit {
    override fun invoke() {
        if (bitmap == null) {
            view.findViewById<ImageView>(R.id.sharerImage).setImageDrawable(
                ContextCompat.getDrawable(context, defaultImageRes))
        } else {
            // Center-crop fills the view, and clipToOutline trims the bitmap to the view's outline
            // shape.
            view.findViewById<ImageView>(R.id.sharerImage).scaleType = ImageView.ScaleType.CENTER_CROP
            view.findViewById<ImageView>(R.id.sharerImage).setImageBitmap(bitmap)
            view.findViewById<ImageView>(R.id.sharerImage).clipToOutline = true
        }
    }
}
