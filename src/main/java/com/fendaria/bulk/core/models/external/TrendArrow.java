/*
 * Lists trend directions from DoubleUp through Flat to DoubleDown, plus None, NotComputable and
 * RateOutOfRange. Each serializes under its own name, and ordinal() follows this order.
 */
package com.fendaria.bulk.core.models.external;

import com.google.gson.annotations.SerializedName;

public enum TrendArrow {
    @SerializedName("None")
    None,
    @SerializedName("DoubleUp")
    DoubleUp,
    @SerializedName("SingleUp")
    SingleUp,
    @SerializedName("FortyFiveUp")
    FortyFiveUp,
    @SerializedName("Flat")
    Flat,
    @SerializedName("FortyFiveDown")
    FortyFiveDown,
    @SerializedName("SingleDown")
    SingleDown,
    @SerializedName("DoubleDown")
    DoubleDown,
    @SerializedName("NotComputable")
    NotComputable,
    @SerializedName("RateOutOfRange")
    RateOutOfRange
}
