/*
 * Notification log entry serialized by Gson under SerializedName keys: payload may be null, and
 * volume defaults to -1 when callers omit it.
 */
package com.fendaria.follow.presentation.utils.bulkdata

import com.google.gson.annotations.SerializedName
import app.sharer.NotificationModel

data class NotificationLog(
    @SerializedName("Name")
    val name: String,
    @SerializedName("Location")
    val location: String,
    @SerializedName("Payload")
    val payload: NotificationModel?,
    @SerializedName("Response")
    val response: String,
    @SerializedName("Volume")
    val volume: Int = -1
) : BulkDataLogModel()
