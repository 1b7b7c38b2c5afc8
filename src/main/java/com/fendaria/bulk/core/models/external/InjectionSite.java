/*
 * Injection sites, stored in JSON as lower-case words, for example Abdomen as "abdomen".
 */
package com.fendaria.bulk.core.models.external;

import com.google.gson.annotations.SerializedName;

public enum InjectionSite {
    @SerializedName("abdomen")
    Abdomen,
    @SerializedName("arm")
    Arm,
    @SerializedName("thigh")
    Thigh,
    @SerializedName("buttocks")
    Buttocks,
    @SerializedName("other")
    Other;
}
