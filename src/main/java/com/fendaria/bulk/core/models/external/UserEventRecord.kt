/*
 * Holds one user event as a bulk data record, with Gson field names set by SerializedName. Both
 * system-time strings are derived once at construction, and JSON output is handed to a converter
 * the caller passes in.
 */
package com.fendaria.bulk.core.models.external

import bulk.data.model.BulkDataRecord
import bulk.data.model.BulkDataRecordType
import com.google.gson.annotations.SerializedName
import java.util.Date
import java.util.UUID

/**
 * User event data that can be sent out externally.
 */
data class UserEventRecord(

    @SerializedName("RecordedDisplayTime")
    val recordedDisplayTime: Date,

    @SerializedName("EventId")
    var eventId: UUID,

    @SerializedName("EventDisplayTime")
    val eventDisplayTime: Date,

    @SerializedName("Name")
    var name: UserEventType,

    @SerializedName("SubType")
    var subType: UserEventSubType? = null,

    @SerializedName("Value")
    var value: String? = null,

    @SerializedName("Units")
    var units: UserEventUnitOfMeasure? = null,

    @SerializedName("RecordStatus")
    var recordStatus: RecordStatus,

    @SerializedName("RecordVersion")
    var recordVersion: String = "1.0"
) : BulkDataRecord {

    /**
     * Built from the constructor's date when the object is created; as a body property it is left
     * out of equals, hashCode and copy's parameters.
     */
    @SerializedName("RecordedSystemTime")
    val recordedSystemTime: String = recordedDisplayTime.toIso8601UtcFormat()

    @SerializedName("EventSystemTime")
    val eventSystemTime: String = eventDisplayTime.toIso8601UtcFormat()

    /**
     * Has no backing field, so Gson does not write it.
     */
    val recordTimeStamp: Date
        get() = recordedDisplayTime

    override fun getRecordType(): BulkDataRecordType = BulkDataRecordType.UserEventRecord

    fun toJson(jsonConverter: (Any) -> String) = jsonConverter(this)
}
