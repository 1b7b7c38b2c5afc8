/*
 * Subtypes a user event can carry, covering insulin kinds, health conditions and intensity levels.
 * Most serialize under their own names.
 */
package com.fendaria.bulk.core.models.external;

import com.google.gson.annotations.SerializedName;

public enum UserEventSubType {
    /**
     * These two serialize with a hyphen, as Fast-Acting and Long-Acting, unlike the PenInsulinType
     * constants with the same names.
     */
    @SerializedName("Fast-Acting")
    FastActing,
    @SerializedName("Long-Acting")
    LongActing,
    @SerializedName("Illness")
    Illness,
    @SerializedName("Stress")
    Stress,
    @SerializedName("HighSymptoms")
    HighSymptoms,
    @SerializedName("LowSymptoms")
    LowSymptoms,
    @SerializedName("Cycle")
    Cycle,
    @SerializedName("Alcohol")
    Alcohol,
    @SerializedName("Light")
    Light,
    @SerializedName("Medium")
    Medium,
    @SerializedName("Heavy")
    Heavy
}
