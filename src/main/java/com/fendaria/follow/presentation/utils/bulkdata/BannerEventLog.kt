/*
 * Bulk-data log entry for a banner, which Gson writes under the keys Key and Text.
 */
package com.fendaria.follow.presentation.utils.bulkdata

import com.google.gson.annotations.SerializedName

data class BannerEventLog(
    @SerializedName(value = "Key")
    val banner: String,
    @SerializedName(value = "Text")
    val BannerText: String
) : BulkDataLogModel()
