/*
 * Screen-display log entry: Gson writes each field under its SerializedName key, e.g. className as
 * "Class Name", spaces kept.
 */
package com.fendaria.follow.presentation.utils.bulkdata

import com.google.gson.annotations.SerializedName

data class DisplayScreenLog(
    @SerializedName("Name")
    val screen: String,
    @SerializedName("Parameter")
    val parameter: String,
    @SerializedName("Transition")
    val transition: String,
    @SerializedName("Duration")
    val duration: String,
    @SerializedName("Class Name")
    val className: String
) : BulkDataLogModel()
