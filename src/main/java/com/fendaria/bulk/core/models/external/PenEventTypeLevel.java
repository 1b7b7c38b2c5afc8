/*
 * Pen event levels, written to JSON in lower case, for example Info as "info".
 */
package com.fendaria.bulk.core.models.external;

import com.google.gson.annotations.SerializedName;

public enum PenEventTypeLevel {
    @SerializedName("info")
    Info,
    @SerializedName("alert")
    Alert,
    @SerializedName("log")
    Log,
    @SerializedName("status")
    Status;
}
