package com.fendaria.bulk.core.models.external

import com.google.gson.annotations.SerializedName

/// <summary>
/// Encapsulates the accessory properties
/// </summary>
data class Accessory(
    @SerializedName("AccessoryModel")
    val accessoryModel: String,
    @SerializedName("AccessoryOSVersion")
    val accessoryOsVersion: String? = null,
    @SerializedName("AccessoryType")
    val accessoryType: AccessoryType
)
