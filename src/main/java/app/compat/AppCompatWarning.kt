/*
 * Value object returned by AppCompatManager.warning. It pairs the stored validity with optional
 * message text and links, and its equality, hashing and text form cover all four fields.
 */
package app.compat

class AppCompatWarning(
    val validity: ValidityState,
    val message: String?,
    val upgradeUrl: String?,
    val moreInfoUrl: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppCompatWarning) return false

        return validity == other.validity && message == other.message && upgradeUrl == other.upgradeUrl && moreInfoUrl == other.moreInfoUrl
    }

    /**
     * Each null string contributes 0 to the hash.
     */
    override fun hashCode(): Int = 31 * (31 * (31 * validity.hashCode() + message.hashCode()) + upgradeUrl.hashCode()) + moreInfoUrl.hashCode()

    override fun toString(): String =
        StringBuilder("AppCompatWarning(validity=").append(validity)
            .append(", message=").append(message)
            .append(", upgradeUrl=").append(upgradeUrl)
            .append(", moreInfoUrl=").append(moreInfoUrl)
            .append(")").toString()
}
