/*
 * Models alert settings as a bulk data record. Gson-annotated fields carry the values,
 * getRecordType names the record kind, and toJson hands the record to a caller-supplied converter.
 * Unlike AlertSettings, delay and snooze are Int here, and name and sound have no defaults.
 */
package com.fendaria.bulk.core.models.external

import bulk.data.model.BulkDataRecord
import bulk.data.model.BulkDataRecordType
import com.google.gson.annotations.SerializedName
import java.util.Date

data class AlertSettingsRecord(
    @SerializedName("RecordedDisplayTime")
    val recordedDisplayTime: Date,
    @SerializedName("Name")
    var name: AlertName,
    @SerializedName("Value")
    var value: Int = 0,
    @SerializedName("Delay")
    var delay: Int = 0,
    @SerializedName("Snooze")
    var snooze: Int = 0,
    @SerializedName("Sound")
    var sound: String,
    @SerializedName("Enabled")
    var enabled: Boolean = false
) : BulkDataRecord {

    /**
     * Recorded display time as an ISO 8601 UTC string
     */
    @SerializedName("RecordedSystemTime")
    val recordedSystemTime: String = recordedDisplayTime.toIso8601UtcFormat()

    /**
     * Reads recordedDisplayTime on each access, so the timestamp always matches that field.
     */
    val recordTimeStamp: Date
        get() = recordedDisplayTime

    override fun getRecordType(): BulkDataRecordType = BulkDataRecordType.AlertSettingsRecord

    /**
     * The supplied converter decides the output format, and its result is returned unchanged.
     */
    fun toJson(jsonConverter: (Any) -> String): String {
        return jsonConverter(this)
    }
}
