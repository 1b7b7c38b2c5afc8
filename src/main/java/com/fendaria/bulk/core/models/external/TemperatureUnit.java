/*
 * Temperature unit codes, serialized as the single letters K, F and C.
 */
package com.fendaria.bulk.core.models.external;

import com.google.gson.annotations.SerializedName;

public enum TemperatureUnit {
    @SerializedName("K")
    K,
    @SerializedName("F")
    F,
    @SerializedName("C")
    C
}
