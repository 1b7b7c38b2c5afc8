/*
 * Holds one smoothed glucose reading as a bulk data record, with JSON keys set by SerializedName.
 */
package com.fendaria.bulk.core.models.external

import bulk.data.model.BulkDataRecord
import bulk.data.model.BulkDataRecordType
import com.google.gson.annotations.SerializedName
import java.util.Date

data class SmoothedGlucoseRecord(
    @SerializedName("RecordedDisplayTime")
    val recordedDisplayTime: Date,

    @SerializedName("RecordVersion")
    val recordVersion: String = "1.0",

    @SerializedName("TransmitterId")
    val transmitterId: String,

    @SerializedName("TransmitterTime")
    val transmitterTime: Int,

    @SerializedName("Value")
    val value: Int
):
    BulkDataRecord {

    /**
     * Computed once at construction, so it is left out of equals, hashCode and copy.
     */
    @SerializedName("RecordedSystemTime")
    val recordedSystemTime: String = recordedDisplayTime.toIso8601UtcFormat()

    override fun getRecordType(): BulkDataRecordType = BulkDataRecordType.SmoothedGlucoseRecord

    /**
     * Alias of recordedDisplayTime.
     */
    val recordTimeStamp: Date
        get() = recordedDisplayTime

    /**
     * All serialization is handed to the supplied converter, which receives this record.
     */
    fun toJson(jsonConverter: (Any) -> String): String
    {
        return jsonConverter(this)
    }
}
