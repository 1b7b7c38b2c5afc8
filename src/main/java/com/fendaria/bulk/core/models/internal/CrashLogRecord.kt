package com.fendaria.bulk.core.models.internal

import bulk.data.model.BulkDataRecord
import bulk.data.model.BulkDataRecordType
import com.fendaria.bulk.core.models.external.toIso8601UtcFormat
import com.google.gson.annotations.SerializedName
import java.util.Date
import java.util.concurrent.TimeUnit

data class CrashLogRecord(
    // The time when the log record was generated from device time
    @SerializedName("RecordedDisplayTime")
    val recordedDisplayTime: Date,

    // The time in unix seconds when this log was captured
    @SerializedName("UnixTimestamp")
    var unixTimestamp: Long = 0,

    @SerializedName("Message")
    var message: String? = null,

    @SerializedName("StackTrace")
    var stackTrace: String? = null,

    // The version of the app that created this log
    @SerializedName("AppVersion")
    var appVersion: String = "0.0",

    @SerializedName("OtherThreads")
    var otherThreads: List<String>? = null

) : BulkDataRecord {

    /**
     * Fixed at construction from the immutable recordedDisplayTime, so it cannot drift from it.
     */
    @SerializedName("RecordedSystemTime")
    val recordedSystemTime: String = recordedDisplayTime.toIso8601UtcFormat()

    /**
     * Derived from unixTimestamp, not recordedDisplayTime: 1_700_000_000 s becomes
     * 1_700_000_000_000 ms. The default of 0 yields the epoch, and toMillis saturates rather than
     * overflowing.
     */
    val recordTimeStamp: Date
        get() = Date(TimeUnit.SECONDS.toMillis(unixTimestamp))

    override fun getRecordType(): BulkDataRecordType = BulkDataRecordType.CrashLogRecord

    fun toJson(jsonConverter: (Any) -> String) = jsonConverter(this)
}
