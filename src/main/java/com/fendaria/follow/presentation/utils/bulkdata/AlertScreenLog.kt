/*
 * Bulk-data log entry for a shown alert screen, which Gson serializes under the capitalized JSON
 * keys given in each SerializedName annotation.
 */
package com.fendaria.follow.presentation.utils.bulkdata

import com.google.gson.annotations.SerializedName

data class AlertScreenLog(
    @SerializedName("Name")
    val screen: String,
    @SerializedName("DisplayedText")
    val message: String,
    @SerializedName("Transition")
    val transition: String,
    @SerializedName("Duration")
    val duration: String
) : BulkDataLogModel()
