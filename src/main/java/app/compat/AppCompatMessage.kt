/*
 * Holds one localized compatibility message as Gson deserializes it from the GetMessage response,
 * with value equality over all six fields.
 */
package app.compat

import com.google.gson.annotations.SerializedName

class AppCompatMessage {
    @SerializedName("AppUpgradeURL")
    val appUpgradeUrl: String? = null
    /**
     * Private, and read only by equals, hashCode and toString.
     */
    @SerializedName("Culture")
    private val culture: String? = null
    /**
     * AppCompatManager stores a value of 0 as one display.
     */
    @SerializedName("MaxMessageDisplays")
    val maxMessageDisplays: Int = 0
    @SerializedName("Message")
    val message: String? = null
    /**
     * recordWarningDisplayed treats this as the number of seconds between displays.
     */
    @SerializedName("MessageDisplayFrequency")
    val messageDisplayFrequency: Int = 0
    @SerializedName("MoreInfoURL")
    val moreInfoUrl: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppCompatMessage) return false

        return appUpgradeUrl == other.appUpgradeUrl && culture == other.culture && maxMessageDisplays == other.maxMessageDisplays && message == other.message && messageDisplayFrequency == other.messageDisplayFrequency && moreInfoUrl == other.moreInfoUrl
    }

    /**
     * A null string contributes 0 through Kotlin's nullable hashCode.
     */
    override fun hashCode(): Int = 31 * (31 * (31 * (31 * (31 * appUpgradeUrl.hashCode() + culture.hashCode()) + maxMessageDisplays.hashCode()) + message.hashCode()) + messageDisplayFrequency.hashCode()) + moreInfoUrl.hashCode()

    override fun toString(): String = StringBuilder("AppCompatMessage(appUpgradeUrl=").append(appUpgradeUrl)
        .append(", culture=").append(culture)
        .append(", maxMessageDisplays=").append(maxMessageDisplays)
        .append(", message=").append(message)
        .append(", messageDisplayFrequency=").append(messageDisplayFrequency)
        .append(", moreInfoUrl=").append(moreInfoUrl)
        .append(")").toString()
}
