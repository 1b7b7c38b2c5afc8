/*
 * Bulk-data log entry describing the app and the device, which Gson serializes under the keys in
 * each SerializedName annotation.
 */
package com.fendaria.follow.presentation.utils.bulkdata

import com.google.gson.annotations.SerializedName

/**
 * OS name and software name have defaults, so callers pass only app version, manufacturer, model,
 * software number and OS version.
 */
data class DeviceInfoLog(
    @SerializedName("App Version")
    val appVersion: String,
    @SerializedName("Device Manufacturer")
    val deviceManufacturer: String,
    @SerializedName("Model")
    val model: String,
    @SerializedName("OS Name")
    val osName: String = "Android",
    @SerializedName("Software Name")
    val swName: String = "Example App",
    @SerializedName("Software Number")
    val swNo: String,
    @SerializedName("OS Version")
    val osVersion: String
) : BulkDataLogModel()
