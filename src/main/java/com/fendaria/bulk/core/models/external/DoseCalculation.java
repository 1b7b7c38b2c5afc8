/*
 * How a dose was determined; its JSON strings are lower camel case, for example UserConfirmed is
 * written as "userConfirmed".
 */
package com.fendaria.bulk.core.models.external;

import com.google.gson.annotations.SerializedName;

public enum DoseCalculation {
    @SerializedName("none")
    None,
    @SerializedName("unknown")
    Unknown,
    @SerializedName("userConfirmed")
    UserConfirmed,
    @SerializedName("softwareInferred")
    SoftwareInferred,
    @SerializedName("hardwareInferred")
    HardwareInferred;
}
