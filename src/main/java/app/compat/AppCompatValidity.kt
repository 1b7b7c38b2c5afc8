/*
 * Carries the CheckValidity verdict as Gson fills it in: a validity state, the ID of the message
 * to show, and a cache ID, all compared by value.
 */
package app.compat

import com.google.gson.annotations.SerializedName
import java.util.UUID

class AppCompatValidity {
    @SerializedName("MessageCacheId")
    private val messageCacheId: UUID? = null

    @SerializedName("MessageId")
    val messageId: UUID? = null

    @SerializedName("Validity")
    val validity: ValidityState? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppCompatValidity) return false

        return messageCacheId == other.messageCacheId && messageId == other.messageId && validity == other.validity
    }

    override fun hashCode(): Int = 31 * (31 * messageCacheId.hashCode() + messageId.hashCode()) + validity.hashCode()

    override fun toString(): String = StringBuilder("AppCompatValidity(messageCacheID=").append(messageCacheId)
        .append(", messageId=").append(messageId)
        .append(", validity=").append(validity)
        .append(")").toString()
}
