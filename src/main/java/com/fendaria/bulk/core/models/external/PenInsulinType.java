/*
 * Names the two pen insulin kinds, each serialized under its own constant name.
 */
package com.fendaria.bulk.core.models.external;

import com.google.gson.annotations.SerializedName;

public enum PenInsulinType {
    @SerializedName("LongActing")
    LongActing,
    @SerializedName("FastActing")
    FastActing
}
