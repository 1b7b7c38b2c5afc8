/*
 * A timestamped text payload tied to a TxId; TxDiagnosticRecord uses it for its manifest and
 * encryption info.
 */
package com.fendaria.bulk.core.models.internal

import com.google.gson.annotations.SerializedName
import java.util.Date

data class TxDiagnosticMetaData(
    @SerializedName("Timestamp")
    var timestamp: Date,
    @SerializedName("TxId")
    var txId: String,
    @SerializedName("Data")
    var data: String,
)
