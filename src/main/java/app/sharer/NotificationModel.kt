/*
 * Holds one incoming alert; a test alert is recognised by a fixed subscription ID together with a
 * message that contains a fixed marker phrase.
 */
package app.sharer

import java.util.UUID

data class NotificationModel(
    val notificationID: UUID,
    val subscriptionID: UUID,
    private val timeStamp: String,
    val alertType: String,
    val alertSound: String,
    val notificationMessage: String
) {
    fun isTestMessage(): Boolean =
        subscriptionID == UUID.fromString("00000000-0000-0000-0000-000000000000") &&
                notificationMessage.contains("Fendaria Test Message")
}
