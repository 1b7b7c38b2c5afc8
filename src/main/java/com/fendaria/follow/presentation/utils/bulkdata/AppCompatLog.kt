/*
 * Bulk-data log entry whose fields Gson serializes under the quoted keys, some with spaces, given
 * by SerializedName.
 */
package com.fendaria.follow.presentation.utils.bulkdata

import com.google.gson.annotations.SerializedName

/**
 * appGuid is the only field that cannot be null, so it is the one value every record must carry.
 */
data class AppCompatLog(
    @SerializedName(value = "Runtime Info")
    val runtimeInfo: String?,
    @SerializedName(value = "Validity Name")
    val validityName: String?,
    @SerializedName(value = "Message Id")
    val messageId: String?,
    @SerializedName(value = "Message")
    val message: String?,
    @SerializedName(value = "Upgrade Url")
    val upgradeUrl: String?,
    @SerializedName(value = "More Info Url")
    val moreInfoUrl: String?,
    @SerializedName(value = "App Guid")
    val appGuid: String
) : BulkDataLogModel()
