package com.fendaria.bulk.core.models.external

import bulk.data.model.BulkDataRecord
import bulk.data.model.BulkDataRecordType
import com.google.gson.annotations.SerializedName
import java.util.Date

/// <summary>
/// Represents the message which folds into the AlertSchedule schema of the bulk payload.
/// </summary>
/// <remarks>
/// "RecordVersion" signifies the version of this record and defaults to 1.2.
/// A list of alert schedules is sent, where each alert schedule carries its own alert settings.
/// </remarks>
data class AlertScheduleRecord(
    @SerializedName("RecordedTime")
    var recordedTime: Date,
    @SerializedName("RecordVersion")
    var recordVersion: String = "1.2",
    @SerializedName("AlertScheduleList")
    var alertScheduleList: List<AlertScheduleList>
) : BulkDataRecord {

    /**
     * Constant per class; having no backing field, it is not written into the Gson payload.
     */
    override fun getRecordType(): BulkDataRecordType = BulkDataRecordType.AlertScheduleRecord

    /**
     * Mirrors recordedTime on every read and stores nothing itself.
     */
    val recordTimeStamp: Date
        get() = recordedTime

    // Converts this record to a JSON string with the given converter
    fun toJson(jsonConverter: (Any) -> String): String {
        // Output keys match the SerializedName names only when the converter honours Gson
        // annotations.
        return jsonConverter(this)
    }
}
