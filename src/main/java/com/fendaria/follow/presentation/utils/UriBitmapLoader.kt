/*
 * Decodes an image from a URI, scaled down by a power of two to roughly the requested size. It
 * reads the stream twice: once for the bounds only, then once for the pixels.
 */
package com.fendaria.follow.presentation.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

object UriBitmapLoader {

    fun loadSampledBitmap(
        context: Context,
        uriString: String?,
        reqWidth: Int,
        reqHeight: Int
    ): Bitmap? {

        val options = BitmapFactory.Options()
        try {
            context.contentResolver.openInputStream(Uri.parse(uriString)).use { imgStream ->
                options.inJustDecodeBounds = true
                BitmapFactory.decodeStream(imgStream, null, options)
                options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)
            }
        } catch (e: Exception) {
            // Returns null if the URI cannot be opened or the bounds pass fails.
            return null
        }

        return try {
            context.contentResolver.openInputStream(Uri.parse(uriString)).use { imgStream ->
                options.inJustDecodeBounds = false
                BitmapFactory.decodeStream(imgStream, null, options)
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Doubles the factor while both halved dimensions still reach the request. For a 4000x3000
     * image and a 1000x1000 request, the halves are 2000 and 1500. Factor 1 passes, factor 2 gives
     * a height of 750, which fails, so the result is 2.
     */
    private fun calculateInSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int,
        reqHeight: Int
    ): Int {
        (options.outHeight to options.outWidth).let { (height, width) ->
            var inSampleSize = 1

            if (height > reqHeight || width > reqWidth) {

                val halfHeight: Int = height / 2
                val halfWidth: Int = width / 2

                while (halfHeight / inSampleSize >= reqHeight
                    && halfWidth / inSampleSize >= reqWidth
                ) {
                    inSampleSize *= 2
                }
            }

            return inSampleSize
        }
    }
}
