/*
 * Gson-mapped pairing of one subscriber notification with its list of notification settings.
 */
package com.fendaria.bulk.core.models.external

import com.google.gson.annotations.SerializedName

data class NotificationSettingsDataSet(
    @SerializedName("Notification")
    var notification: SubscriberNotification,
    @SerializedName("NotificationSettings")
    var notificationSettings: List<NotificationSettings>
)
