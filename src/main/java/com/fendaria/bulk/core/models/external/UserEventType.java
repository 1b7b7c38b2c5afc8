/*
 * Top-level user event categories, each serialized under its own constant name.
 */
package com.fendaria.bulk.core.models.external;

import com.google.gson.annotations.SerializedName;

public enum UserEventType {
    @SerializedName("Carbs")
    Carbs,
    @SerializedName("Insulin")
    Insulin,
    @SerializedName("Exercise")
    Exercise,
    @SerializedName("Health")
    Health
}
