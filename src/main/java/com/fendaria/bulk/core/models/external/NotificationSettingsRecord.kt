/*
 * Bulk data record that wraps a timestamped list of notification-settings data sets for bulk
 * export. Callers serialise it by passing their own converter to toJson. The record reports its
 * type as NotificationSettingsRecord through the BulkDataRecord interface.
 */
package com.fendaria.bulk.core.models.external

import bulk.data.model.BulkDataRecord
import bulk.data.model.BulkDataRecordType
import com.google.gson.annotations.SerializedName
import java.util.Date

data class NotificationSettingsRecord (
    @SerializedName("RecordVersion")
    var recordVersion: String = "1.0",
    @SerializedName("RecordedTime")
    var recordedTime : Date,
    @SerializedName("NotificationSettingsList")
    var notificationSettingsList: List<NotificationSettingsDataSet>
): BulkDataRecord {
    /**
     * Hands the whole record to the caller's converter, so the output format depends only on that
     * function.
     */
    fun toJson(jsonConverter: (Any) -> String): String {
        return jsonConverter(this)
    }

    override fun getRecordType(): BulkDataRecordType = BulkDataRecordType.NotificationSettingsRecord

    /**
     * Has no backing field, so it always reads the current recordedTime.
     */
    val recordTimeStamp: Date
        get() = recordedTime
}
