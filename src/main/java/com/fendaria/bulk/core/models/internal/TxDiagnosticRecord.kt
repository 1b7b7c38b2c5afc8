/*
 * Gathers one TxId's diagnostics into a bulk data record: timestamps, reference ticks, a version,
 * manifest and encryption metadata, and a list of data sets. The record type and recordTimeStamp
 * expose it through the BulkDataRecord interface.
 */
package com.fendaria.bulk.core.models.internal

import bulk.data.model.BulkDataRecord
import bulk.data.model.BulkDataRecordType
import com.google.gson.annotations.SerializedName
import java.util.Date

data class TxDiagnosticRecord(
    @SerializedName("TxId")
    var txId: String,
    @SerializedName("Timestamp")
    var timestamp: Date,
    @SerializedName("ReferenceTicks")
    var referenceTicks: Long = 0L,
    @SerializedName("ReferenceTimestamp")
    var referenceTimestamp: Date,
    @SerializedName("Version")
    var version: String,
    @SerializedName("Manifest")
    var manifest: TxDiagnosticMetaData,
    @SerializedName("EncryptionInfo")
    var encryptionInfo: TxDiagnosticMetaData,
    @SerializedName("DataSets")
    var dataSets: List<TxDiagnosticDataSet>
) : BulkDataRecord {
    override fun getRecordType(): BulkDataRecordType = BulkDataRecordType.TxDiagnosticRecord

    /**
     * Returns the same Date object as timestamp, not a copy.
     */
    val recordTimeStamp: Date
        get() = timestamp

    /**
     * The JSON shape comes wholly from the converter the caller passes in.
     */
    fun toJson(jsonConverter: (Any) -> String): String {
        return jsonConverter(this)
    }
}
