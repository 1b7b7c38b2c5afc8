/*
 * Records one exchange with an endpoint as a bulk data record. Only the recorded time and the
 * endpoint are required. The server response fields and the request and response timestamps are
 * nullable and default to null, and recordVersion defaults to "1.0". Serialization is left to the
 * converter passed to toJson.
 */
package com.fendaria.bulk.core.models.external

import bulk.data.model.BulkDataRecord
import bulk.data.model.BulkDataRecordType
import com.google.gson.annotations.SerializedName
import java.util.Date

data class CommunicationRecord(
    /**
     * Version of the communication record model.
     */
    @SerializedName("RecordVersion")
    var recordVersion: String = "1.0",
    @SerializedName("RecordedTime")
    var recordedTime: Date,
    @SerializedName("EndPoint")
    var endPoint: String,
    @SerializedName("HttpStatusCode")
    var httpStatusCode: Int? = null,
    @SerializedName("ServerCode")
    var serverCode: String? = null,
    @SerializedName("ServerMessage")
    var serverMessage: String? = null,
    @SerializedName("ServerTypeName")
    var serverTypeName: String? = null,
    @SerializedName("ServerGuid")
    var serverGuid: String? = null,

    @SerializedName("MetaData")
    var metaData: String? = null,

    @SerializedName("RequestTimestamp")
    var requestTimestamp: Date? = null,
    @SerializedName("ResponseTimestamp")
    var responseTimestamp: Date? = null

) : BulkDataRecord {

    /**
     * Mirrors recordedTime, so reassigning that var also changes this timestamp.
     */
    val recordTimeStamp: Date
        get() = recordedTime

    override fun getRecordType(): BulkDataRecordType = BulkDataRecordType.CommunicationRecord

    /**
     * The converter receives the record itself, and its string is returned as is.
     */
    fun toJson(jsonConverter: (Any) -> String): String {
        return jsonConverter(this)
    }
}
