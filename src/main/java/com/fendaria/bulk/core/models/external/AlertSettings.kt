/*
 * Holds one alert's settings as Gson-annotated fields, and adds the display time as an ISO 8601
 * UTC string under its own JSON key.
 */
package com.fendaria.bulk.core.models.external

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * The string is computed once at construction. Reassigning fields later never updates it, and
 * equals, hashCode and copy ignore it.
 */
data class AlertSettings(

    @SerializedName("RecordedDisplayTime")
    val recordedDisplayTime: Date,
    @SerializedName("Name")
    var name: AlertName = AlertName.Default,
    @SerializedName("Value")
    var value: Int = 0,
    @SerializedName("Delay")
    var delay: Long = 0L,
    @SerializedName("Snooze")
    var snooze: Long = 0L,
    @SerializedName("Sound")
    var sound: String = "Default",
    @SerializedName("Enabled")
    var enabled: Boolean = false
) {
    /**
     * Recorded display time as an ISO 8601 UTC string
     */
    @SerializedName("RecordedSystemTime")
    val recordedSystemTime: String = recordedDisplayTime.toIso8601UtcFormat()
}
