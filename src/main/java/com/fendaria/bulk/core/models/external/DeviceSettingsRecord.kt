/*
 * Holds a device's settings as one bulk-data record, with JSON field names taken from the Gson
 * SerializedName annotations. Callers read its kind through getRecordType and get text by passing
 * their own converter to toJson, which hands over the whole object.
 */
package com.fendaria.bulk.core.models.external

import bulk.data.model.BulkDataRecord
import bulk.data.model.BulkDataRecordType
import com.google.gson.annotations.SerializedName
import java.util.Date

data class DeviceSettingsRecord(
    @SerializedName("RecordedDisplayTime") val recordedDisplayTime: Date,
    @SerializedName("SystemTimeOffset")
    var systemTimeOffset: Long = 0,

    @SerializedName("DisplayTimeOffset")
    var displayTimeOffset: Int = 0,

    @SerializedName("IsBlindedMode")
    var isBlindedMode: Boolean = false,

    @SerializedName("Language")
    var language: String,

    @SerializedName("IsMmolDisplayMode")
    var isMmolDisplayMode: Boolean = false,

    @SerializedName("Is24HourMode")
    var is24HourMode: Boolean = false,

    @SerializedName("TransmitterId") var transmitterId: String,

    @SerializedName("SoftwareVersion") var softwareVersion: String,

    @SerializedName("SoftwareNumber") var softwareNumber: String,

    @SerializedName("SenderInformation") var senderInformation: SenderInformation? = null
) : BulkDataRecord {

    /**
     * Computed on each read with no backing field, so Gson, which serializes fields, leaves it out
     * of the output.
     */
    val recordTimeStamp: Date
        get() {
            return recordedDisplayTime
        }

    override fun getRecordType(): BulkDataRecordType = BulkDataRecordType.DeviceSettingsRecord

    fun toJson(jsonConverter: (Any) -> String): String {
        return jsonConverter(this)
    }
    /**
     * Declared in the body, so it is fixed once at construction and left out of the data class
     * equals, hashCode and toString.
     */
    @SerializedName("RecordedSystemTime")
    val recordedSystemTime = recordedDisplayTime.toIso8601UtcFormat()
}
