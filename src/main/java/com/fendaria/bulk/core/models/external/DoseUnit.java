/*
 * Dose units; Mg is written as "mg" and U as "U".
 */
package com.fendaria.bulk.core.models.external;

import com.google.gson.annotations.SerializedName;

public enum DoseUnit {
    @SerializedName("U")
    U,
    @SerializedName("mg")
    Mg;
}
