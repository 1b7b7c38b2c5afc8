/*
 * Lists calibration modes whose serialized text matches each constant name. Unknown is a constant
 * of its own, so code reading these values must handle it like any other.
 */
package com.fendaria.bulk.core.models.external;

import com.google.gson.annotations.SerializedName;

public enum SensorCalibrationState {
    @SerializedName("G4CalMode")
    G4CalMode,
    @SerializedName("G6CalMode")
    G6CalMode,
    @SerializedName("SensorCodeCalMode")
    SensorCodeCalMode,
    @SerializedName("OncePerDayCalMode")
    OncePerDayCalMode,
    @SerializedName("FactoryCalMode")
    FactoryCalMode,
    @SerializedName("Unknown")
    Unknown
}
