/*
 * Builds the body of one data post by wrapping each supplied string in a RequestContainer, which
 * can gzip and Base64-encode the text, attaches a truncated HMAC-SHA256 keyed by the account ID,
 * and turns itself into JSON through SessionJson.instance. Each part's JSON string, not a nested
 * object, becomes the matching field of the post. The constructor checks the manifest/content
 * pairs first, then builds the header and the four optional parts in declaration order.
 */
package com.fendaria.bulk.internal.json

import app.sensor.json.SessionJson
import app.sensor.json.Singleton2
import com.google.common.io.BaseEncoding
import com.google.gson.annotations.SerializedName
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.UUID
import java.util.zip.GZIPOutputStream
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Class to represent a data post. Each part is stored as the JSON string of a [RequestContainer].
 */
class DataPost(accountID: UUID,
                    postHeader: String,
                    privateDataManifest: String?,
                    privateDataContent: String?,
                    publicDataManifest: String?,
                    publicDataContent: String?,
                    @SerializedName("Version") var version : Int = 0) {

    /**
     * This block is declared before the property initializers, so it runs first and a mismatched
     * pair throws IllegalArgumentException before any container is built.
     */
    init {
        // A manifest and its content must be given together: if both are null, both fields stay
        // null, and if only one is given, the post is rejected.
        require((publicDataManifest == null) == (publicDataContent == null)) {
            "publicDataManifest was ${ if (publicDataManifest == null) "null" else "non-null"} " +
                    "and publicDataContent was ${ if (publicDataContent == null) "null" else "non-null"}. " +
                    "They must either both be null, or both be non-null. "
        }

        require((privateDataManifest == null) == (privateDataContent == null)) {
            "privateDataManifest was ${ if (privateDataManifest == null) "null" else "non-null"} " +
                    "and privateDataContent was ${ if (privateDataContent == null) "null" else "non-null"}. " +
                    "They must either both be null, or both be non-null. "
        }
    }

    @SerializedName("PostHeader")
    val postHeader = RequestContainer(false, postHeader, accountID).toJsonString()

    @SerializedName("PublicDataManifest")
    val publicDataManifest = if (publicDataManifest != null) {
        RequestContainer(true, publicDataManifest, accountID).toJsonString()
    } else {
            null
    }

    @SerializedName("PublicDataContent")
    val publicDataContent = if (publicDataContent != null) {
        RequestContainer(true, publicDataContent, accountID).toJsonString()
    } else {
        null
    }

    @SerializedName("PrivateDataManifest")
    val privateDataManifest = if (privateDataManifest != null) {
        RequestContainer(true, privateDataManifest, accountID).toJsonString()
    } else {
        null
    }

    @SerializedName("PrivateDataContent")
    val privateDataContent = if (privateDataContent != null) {
        RequestContainer(true, privateDataContent, accountID).toJsonString()
    } else {
        null
    }

    override fun toString(): String {
        return "dataPost{" +
                "Version=" + version +
                ", PostHeader='" + postHeader + '\''.toString() +
                ", PublicDataManifest='" + publicDataManifest + '\''.toString() +
                ", PublicDataContent='" + publicDataContent + '\''.toString() +
                ", PrivateDataManifest='" + privateDataManifest + '\''.toString() +
                ", PrivateDataContent='" + privateDataContent + '\''.toString() +
                '}'.toString()
    }

    @Suppress("unused")
    private inner class RequestContainer(
                    @SerializedName("IsZip") internal val isZip: Boolean,
                    data: String,
                    accountID: UUID) {

        @SerializedName("Hmac") internal val hmac: String
        @SerializedName("Content") internal val content: String

        init {
            var data1 = data
            // When zipping, the text is turned into UTF-8 bytes, then gzipped, then
            // Base64-encoded, so Content is always a text string.
            if (isZip) {
                val bytes = data1.toByteArray(kotlin.text.Charsets.UTF_8)
                val byteStream = ByteArrayOutputStream(bytes.size)
                try {
                    // The use call closes the gzip stream, which writes the gzip trailer before
                    // toByteArray reads the buffer.
                    GZIPOutputStream(byteStream).use { it.write(bytes) }
                } catch (e: IOException) {
                    throw IllegalArgumentException("Somehow, the byte array given to " +
                            "${Singleton2::class.java.simpleName}.gZip() could not be gzipped. ")
                }
                val inputGzipped = byteStream.toByteArray()

                data1 = BaseEncoding.base64().encode(inputGzipped)
            }

            var decodedHmac: String

            try {
                // The key is a fixed prefix followed by the account UUID's string form, so each
                // account gets its own key.
                val key = "DxDs$accountID"
                val algorithm = "HmacSHA256"

                val mac = Mac.getInstance(algorithm)
                mac.init(SecretKeySpec(key.toByteArray(kotlin.text.Charsets.UTF_8), algorithm))
                // The MAC covers data1, which is the Base64 text when zipped, so it is computed
                // over exactly the value sent as Content.
                val hmacSha256 = mac.doFinal(data1.toByteArray(kotlin.text.Charsets.UTF_8))

                // Only the first half of the HMAC is sent
                val truncatedHmac = ByteArray(hmacSha256.size / 2)
                // An HMAC-SHA256 result is 32 bytes, so the first 16 are kept, and Base64 turns
                // those 16 bytes into 24 characters, two of them padding.
                System.arraycopy(hmacSha256, 0, truncatedHmac, 0, truncatedHmac.size)

                decodedHmac = BaseEncoding.base64().encode(truncatedHmac)
            } catch (e: NoSuchAlgorithmException) {
                decodedHmac = ""
            } catch (e: InvalidKeyException) {
                decodedHmac = ""
            }

            this.hmac = decodedHmac
            this.content = data1
        }

        internal fun toJsonString(): String {
            return SessionJson.instance.toJson(this)
        }
    }
}
