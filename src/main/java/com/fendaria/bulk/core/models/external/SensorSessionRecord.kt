/*
 * Bulk data record that wraps one versioned sensor-session payload. It exposes that payload's
 * version and time for export.
 */
package com.fendaria.bulk.core.models.external

import bulk.data.model.BulkDataRecord
import bulk.data.model.BulkDataRecordType
import com.google.gson.annotations.SerializedName
import java.util.Date

data class SensorSessionRecord(
    val record: SensorSessionRecordInfo
) : BulkDataRecord {
    /**
     * Both values are evaluated once at construction. Since the when has no else branch, a new
     * SensorSessionRecordInfo variant needs a branch added here.
     */
    @SerializedName("RecordVersion")
    val recordVersion: String = when (record) {
        is SensorSessionRecordInfo.SensorSessionRecordInfoV1 -> record.recordVersion
        is SensorSessionRecordInfo.SensorSessionRecordInfoV2 -> record.recordVersion
    }

    /**
     * Copied at construction, so later changes to record.systemTime are not reflected.
     */
    val recordTimeStamp: Date = record.systemTime

    override fun getRecordType(): BulkDataRecordType = BulkDataRecordType.SensorSessionRecord

    fun toJson(jsonConverter: (Any) -> String): String {
        return jsonConverter(this)
    }
}
