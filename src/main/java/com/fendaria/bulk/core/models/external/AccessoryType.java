/*
 * Accessory kinds; Gson reads and writes each one by its annotated name.
 */
package com.fendaria.bulk.core.models.external;

import com.google.gson.annotations.SerializedName;

public enum AccessoryType {
    @SerializedName("Watch")
    Watch,
    @SerializedName("Phone")
    Phone,
    @SerializedName("Other")
    Other;
}
