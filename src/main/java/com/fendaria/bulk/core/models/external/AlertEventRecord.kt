package com.fendaria.bulk.core.models.external

import bulk.data.model.BulkDataRecord
import bulk.data.model.BulkDataRecordType
import com.google.gson.annotations.SerializedName
import java.util.Date
import java.util.UUID

/// <summary>
/// Represents an occurrence of an alert. It encapsulates the time at which the alert was recorded,
/// the state of the alert and the alert name.
/// </summary>
data class AlertEventRecord(
    @SerializedName("RecordedTime")
    var recordedTime: Date,
    @SerializedName("RecordVersion")
    var recordVersion: String = "0.0",
    @SerializedName("AlertId")
    var alertId: UUID = UUID.fromString("00000000-0000-0000-0000-000000000000"),
    @SerializedName("AlertName")
    var alertName: AlertName = AlertName.Default,
    @SerializedName("AlertState")
    var alertState: AlertState = AlertState.Unknown
) : BulkDataRecord {
    /**
     * Fixed for this class and has no backing field, so Gson-based conversion leaves it out of the
     * JSON.
     */
    override fun getRecordType(): BulkDataRecordType = BulkDataRecordType.AlertEventRecord

    /**
     * Reads recordedTime on every access, so reassigning recordedTime changes it too.
     */
    val recordTimeStamp: Date
        get() = recordedTime

    // Converts this record to a JSON string with the given converter
    fun toJson(jsonConverter: (Any) -> String): String {
        // Hands over the whole record; the converter alone decides the output format.
        return jsonConverter(this)
    }

}
