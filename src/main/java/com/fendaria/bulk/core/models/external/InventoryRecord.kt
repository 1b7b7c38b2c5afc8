/*
 * Describes one inventory snapshot covering the transmitter, the host software and device, and the
 * accessories, and exposes it as a bulk-data record of type InventoryRecord. Gson writes each
 * field under its SerializedName key. RecordedSystemTime is a string derived from
 * recordedDisplayTime when the object is built, and toJson leaves the serialization itself to a
 * converter the caller passes in.
 */
package com.fendaria.bulk.core.models.external

import bulk.data.model.BulkDataRecord
import bulk.data.model.BulkDataRecordType
import com.google.gson.annotations.SerializedName
import java.util.Date
import java.util.UUID

data class InventoryRecord(
  @SerializedName("RecordVersion") val recordVersion: String = RECORD_VERSION_DEFAULT,
  @SerializedName("RecordId") val recordId: UUID,
  @SerializedName("RecordedDisplayTime") val recordedDisplayTime: Date,
  @SerializedName("TransmitterId") val transmitterId: String,
  @SerializedName("TransmitterVersion") var transmitterVersion: String? = null,
  @SerializedName("TransmitterSW") var transmitterSW: String? = null,
  @SerializedName("TransmitterTicks") var transmitterTicks: Int? = null,
  @SerializedName("HostSW") val hostSW: String,
  @SerializedName("HostVersion") val hostVersion: String,
  @SerializedName("HostDeviceModel") val hostDeviceModel: String,
  @SerializedName("HostOSVersion") val hostOsVersion: String,
  @SerializedName("Accessories") val accessories: List<Accessory>
) : BulkDataRecord {
  /**
   * Because this is set in the class body, data-class equals, hashCode and copy ignore it, and a
   * copy recomputes it from the new instance's display time.
   */
  @SerializedName("RecordedSystemTime") val recordedSystemTime = recordedDisplayTime.toIso8601UtcFormat()
  fun getRecordTimeStamp(): Date = recordedDisplayTime
  override fun getRecordType(): BulkDataRecordType = BulkDataRecordType.InventoryRecord
  fun toJson(jsonConverter: (Any) -> String): String = jsonConverter(this)

  companion object {
    const val RECORD_VERSION_DEFAULT = "2.0"
  }
}
