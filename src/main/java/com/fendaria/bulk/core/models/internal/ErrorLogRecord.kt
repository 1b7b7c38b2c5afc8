/*
 * Holds one error log entry as a bulk data record, with a formatted recorded time derived at
 * construction and JSON output delegated to the caller's converter.
 */
package com.fendaria.bulk.core.models.internal

import bulk.data.model.BulkDataRecord
import bulk.data.model.BulkDataRecordType
import com.fendaria.bulk.core.models.external.toIso8601UtcFormat
import com.google.gson.annotations.SerializedName
import java.util.Date

data class ErrorLogRecord(

    @SerializedName("RecordedDisplayTime")
    val recordedDisplayTime: Date,

    @SerializedName("Version")
    var version: String,

    @SerializedName("Tag")
    var tag: String,

    @SerializedName("RowID")
    var rowID: Int = 0,

    @SerializedName("Message")
    var message: String,

    @SerializedName("Location")
    var location: String

) : BulkDataRecord {

    @SerializedName("RecordedSystemTime")
    val recordedSystemTime: String = recordedDisplayTime.toIso8601UtcFormat()

    /**
     * Getter-only with no backing field, so it returns the same Date as recordedDisplayTime and
     * Gson does not write it.
     */
    val recordTimeStamp: Date
        get() = recordedDisplayTime

    override fun getRecordType(): BulkDataRecordType = BulkDataRecordType.ErrorLogRecord

    fun toJson(jsonConverter: (Any) -> String) = jsonConverter(this)
}
