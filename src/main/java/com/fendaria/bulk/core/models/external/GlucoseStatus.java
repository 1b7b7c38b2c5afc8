/*
 * Glucose status flags, each read and written by Gson under a string identical to its constant
 * name.
 */
package com.fendaria.bulk.core.models.external;

import com.google.gson.annotations.SerializedName;

public enum GlucoseStatus {
    @SerializedName("High")
    High,
    @SerializedName("Low")
    Low,
    @SerializedName("OutOfCalibration")
    OutOfCalibration,
    @SerializedName("SensorWarmUp")
    SensorWarmUp,
    @SerializedName("SensorNoise")
    SensorNoise;
}
