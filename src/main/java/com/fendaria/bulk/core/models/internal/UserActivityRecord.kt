/*
 * Records one user activity as a bulk data record, with a type, subtype, text payload and display
 * time. On construction it replaces a null version with "1.0" and stores a system-time string
 * formatted from the display time.
 */
package com.fendaria.bulk.core.models.internal

import com.fendaria.bulk.core.models.external.toIso8601UtcFormat
import bulk.data.model.BulkDataRecord
import bulk.data.model.BulkDataRecordType
import com.google.gson.annotations.SerializedName
import java.util.Date

data class UserActivityRecord(
    @SerializedName("Version")
    var version: String? = "1.0",
    @SerializedName("RecordedDisplayTime")
    val recordedDisplayTime: Date,
    @SerializedName("UserActivityType")
    var userActivityType: String,
    @SerializedName("Data")
    var data: String ,
    @SerializedName("UserActivitySubType")
    var userActivitySubType: String
) : BulkDataRecord {
    init {
        // A null version, as several callers pass, means the default one.
        version = version ?: "1.0"
    }

    /**
     * Set once at construction, so later changes to the Date it came from do not reach it. Because
     * it is declared in the class body, equals, hashCode, toString and copy leave it out, and a
     * copy formats it again from its own display time.
     */
    @SerializedName("RecordedSystemTime")
    val recordedSystemTime: String = recordedDisplayTime.toIso8601UtcFormat()

    override fun getRecordType(): BulkDataRecordType = BulkDataRecordType.UserActivityRecord

    val recordTimeStamp: Date
        get() = recordedDisplayTime

    /**
     * The output depends on the converter passed in. Under Gson the keys come from the
     * SerializedName annotations, recordedSystemTime included.
     */
    fun toJson(jsonConverter: (Any) -> String): String {
        return jsonConverter(this)
    }
}
