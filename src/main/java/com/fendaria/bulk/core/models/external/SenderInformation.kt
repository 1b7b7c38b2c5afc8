/*
 * Gson-mapped description of the sending product, its software and host, with clock readings for
 * aligning receiver and local times.
 */
package com.fendaria.bulk.core.models.external

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * wasAbleToDetermineLocalOffset defaults to false when a caller omits it, so
 * localComputerOffsetToUtc should only be trusted when it is set.
 */
data class SenderInformation(
    @SerializedName("ProductName")
    var productName: String,
    @SerializedName("SoftwareNumber")
    var softwareNumber: String,
    @SerializedName("SoftwareVersion")
    var softwareVersion: String,
    @SerializedName("HostOperatingSystemVersion")
    var hostOperatingSystemVersion: String,
    @SerializedName("ReceiverSystemTime")
    var receiverSystemTime: Date,
    @SerializedName("LocalComputerTime")
    var localComputerTime: Date,
    @SerializedName("LocalComputerOffsetToUtc")
    var localComputerOffsetToUtc: String,
    @SerializedName("WasAbleToDetermineLocalOffset")
    var wasAbleToDetermineLocalOffset: Boolean = false
)
