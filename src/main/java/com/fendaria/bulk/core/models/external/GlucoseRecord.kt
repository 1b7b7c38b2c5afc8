/*
 * Holds one glucose reading as a bulk-data record, with JSON field names taken from the Gson
 * SerializedName annotations. Both supplied display times get a string counterpart computed once
 * at construction. toJson passes the whole object to a caller-given converter, so the output names
 * depend on that converter honouring the annotations.
 */
package com.fendaria.bulk.core.models.external

import bulk.data.model.BulkDataRecord
import bulk.data.model.BulkDataRecordType
import com.google.gson.annotations.SerializedName
import java.util.Date

data class GlucoseRecord(
    @SerializedName("RecordedDisplayTime") val recordedDisplayTime: Date,
    @SerializedName("GlucoseDisplayTime") val glucoseDisplayTime: Date,
    @SerializedName("TrendRate")
    var trendRate: Double? = 0.0,

    @SerializedName("SessionStartTime") var sessionStartTime: Long = 0,

    @SerializedName("IsBackfilled") var isBackfilled: Boolean = false,

    @SerializedName("Status") var status: GlucoseStatus? = null,

    @SerializedName("InternalStatus") var internalStatus: Int? = null,

    @SerializedName("Value")
    var value: Int = 0,

    @SerializedName("PredictedValue") var predictedValue: Int? = 0,

    @SerializedName("TrendArrow") var trendArrow: TrendArrow,

    @SerializedName("RecordVersion") var recordVersion : String = "1.0",

    @SerializedName("TransmitterId") var transmitterId: String,

    @SerializedName("TransmitterTime") var transmitterTime: Long = 0
) : BulkDataRecord {

    /**
     * A getter without a backing field, so Gson skips it when serializing.
     */
    val recordTimeStamp: Date
        get() {
            return recordedDisplayTime
        }
    /**
     * These are body properties, so copy() recomputes them from the copied dates, but equals and
     * hashCode ignore them.
     */
    @SerializedName("RecordedSystemTime")
    val recordedSystemTime = recordedDisplayTime.toIso8601UtcFormat()
    @SerializedName("GlucoseSystemTime")
    val glucoseSystemTime = glucoseDisplayTime.toIso8601UtcFormat()

    override fun getRecordType(): BulkDataRecordType = BulkDataRecordType.GlucoseRecord

    fun toJson(jsonConverter: (Any) -> String): String {
        return jsonConverter(this)
    }
}
