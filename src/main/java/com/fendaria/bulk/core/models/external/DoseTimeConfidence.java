/*
 * Dose time confidence, written to JSON as lower-case "low" or "high".
 */
package com.fendaria.bulk.core.models.external;

import com.google.gson.annotations.SerializedName;

public enum DoseTimeConfidence {
    @SerializedName("low")
    Low,
    @SerializedName("high")
    High;
}
