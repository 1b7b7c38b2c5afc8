/*
 * Screen-update log entry for Gson: sharerCount is written as the integer "Active Sharers", and
 * egvInfo under "EGV Update Info".
 */
package com.fendaria.follow.presentation.utils.bulkdata

import com.google.gson.annotations.SerializedName

data class UpdateScreenLog(
    @SerializedName("Name")
    val screen: String,
    @SerializedName("Type")
    val type: String,
    @SerializedName("Active Sharers")
    val sharerCount: Int,
    @SerializedName("Class Name")
    val className: String,
    @SerializedName("EGV Update Info")
    val egvInfo: String
) : BulkDataLogModel()
