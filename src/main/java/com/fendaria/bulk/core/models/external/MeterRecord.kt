/*
 * Holds one meter reading as a bulk-data record of type MeterRecord, with its recorded time,
 * optional meter time, value and entry type. Gson writes the fields under their SerializedName
 * keys, and toJson defers to a converter the caller passes in.
 */
package com.fendaria.bulk.core.models.external

import bulk.data.model.BulkDataRecord
import bulk.data.model.BulkDataRecordType
import com.google.gson.annotations.SerializedName
import java.util.Date

data class MeterRecord(
  @SerializedName("RecordedDisplayTime") val recordedDisplayTime: Date,
  @SerializedName("MeterDisplayTime") var meterDisplayTime: Date?,
  @SerializedName("Value") var value: Int = 0,
  @SerializedName("EntryType") var entryType: BgEntryType = BgEntryType.None,
  @SerializedName("TransmitterId") var transmitterId: String? = null,
  @SerializedName("TransmitterTime") var transmitterTime: Long? = null
) : BulkDataRecord {
  @SerializedName("RecordedSystemTime") val recordedSystemTime = recordedDisplayTime.toIso8601UtcFormat()
  /**
   * This is computed only at construction, so later assignments to meterDisplayTime leave it
   * unchanged, and a null meter time gives null.
   */
  @SerializedName("MeterSystemTime") var meterSystemTime: String? = meterDisplayTime?.toIso8601UtcFormat()
  fun getRecordTimeStamp(): Date = recordedDisplayTime
  override fun getRecordType(): BulkDataRecordType = BulkDataRecordType.MeterRecord
  fun toJson(jsonConverter: (Any) -> String): String = jsonConverter(this)
}
