/*
 * Units for user event amounts. The serialized text is lowercase, while the constant names are
 * capitalized.
 */
package com.fendaria.bulk.core.models.external;

import com.google.gson.annotations.SerializedName;

public enum UserEventUnitOfMeasure {
    @SerializedName("grams")
    Grams,
    @SerializedName("minutes")
    Minutes,
    @SerializedName("units")
    Units
}
