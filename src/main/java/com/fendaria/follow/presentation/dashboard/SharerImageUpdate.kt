/*
 * Puts a sharer image into the holder's image view taken from env: the placeholder drawable when
 * the bitmap is null, otherwise the bitmap itself, center-cropped and clipped to the view's
 * outline. Being a () -> Unit, it can be built in one place and run later.
 */
package com.fendaria.follow.presentation.dashboard

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.core.content.ContextCompat

/**
 * Shows the loaded sharer image, or the placeholder if no image was loaded.
 */
internal class SharerImageUpdate(private val env: SharerImageEnv, private val bitmap: Bitmap?) :
  () -> Unit {
  override fun invoke() {
    if (bitmap == null) {
      DashboardFragment.SharerViewHolder.getSharerImage(env.holder).setImageDrawable(
          ContextCompat.getDrawable(env.context, env.placeholderId)
      )
    } else {
      DashboardFragment.SharerViewHolder.getSharerImage(env.holder).scaleType = ImageView.ScaleType.CENTER_CROP
      DashboardFragment.SharerViewHolder.getSharerImage(env.holder).setImageBitmap(bitmap)
      DashboardFragment.SharerViewHolder.getSharerImage(env.holder).clipToOutline = true
    }
  }
}
