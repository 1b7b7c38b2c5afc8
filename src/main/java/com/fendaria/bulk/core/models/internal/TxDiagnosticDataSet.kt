/*
 * Holds one data set inside a diagnostic record, read and written by Gson under the capitalized
 * keys in its SerializedName annotations.
 */
package com.fendaria.bulk.core.models.internal

import com.google.gson.annotations.SerializedName
import java.util.Date

data class TxDiagnosticDataSet(
    @SerializedName("Type")
    var type: String = TransmitterPrivateData,
    @SerializedName("Timestamp")
    var timestamp: Date,
    @SerializedName("TxId")
    var txId: String,
    @SerializedName("TxStartTicks")
    var txStartTicks: Long = 0L,
    @SerializedName("TxEndTicks")
    var txEndTicks: Long = 0L,
    @SerializedName("Data")
    var data: String
) {

    companion object {
        /**
         * Default for type, so a data set built without a type is tagged with this constant's own
         * text.
         */
        const val TransmitterPrivateData = "TransmitterPrivateData"
    }

}
