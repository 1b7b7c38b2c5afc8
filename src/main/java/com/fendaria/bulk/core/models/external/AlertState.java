package com.fendaria.bulk.core.models.external;

import com.google.gson.annotations.SerializedName;

/**
 * An unrecognized state string deserializes to null through Gson, not to Unknown.
 */
public enum AlertState {
    @SerializedName("Unknown")
    Unknown,
    @SerializedName("ActiveAlarming")
    ActiveAlarming,
    @SerializedName("Inactive")
    Inactive,
    @SerializedName("ActiveSnoozed")
    ActiveSnoozed;
}
