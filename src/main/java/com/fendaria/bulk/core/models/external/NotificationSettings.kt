/*
 * Plain mutable holder for one notification setting, with Gson keys taken from SerializedName,
 * where value, delay and repeat default to 0.
 */
package com.fendaria.bulk.core.models.external

import com.google.gson.annotations.SerializedName
import java.util.Date

data class NotificationSettings(
  @SerializedName("RecordedTime") var recordedTime: Date,
  @SerializedName("Name") var name: String,
  @SerializedName("Value") var value: Int = 0,
  @SerializedName("Delay") var delay: Int = 0,
  @SerializedName("Repeat") var repeat: Int = 0,
  @SerializedName("Sound") var sound: String,
  @SerializedName("Enabled") var enabled: Boolean
)
