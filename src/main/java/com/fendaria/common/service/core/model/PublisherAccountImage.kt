/*
 * Image bytes and type string read by Gson from the ImageData and ImageType keys.
 */
package com.fendaria.common.service.core.model

import com.google.gson.annotations.SerializedName

data class PublisherAccountImage(
    @SerializedName("ImageData") val imageData: ByteArray?,
    @SerializedName("ImageType") val imageType: String?) {
    /**
     * contentToString prints the byte values rather than the array's identity, and prints "null"
     * when there are no bytes.
     */
    override fun toString() = "PublisherAccountImage(imageData=${imageData.contentToString()}, imageType=$imageType)"
}
