/*
 * Marks a record as new, updated or deleted, each serialized under its own name.
 */
package com.fendaria.bulk.core.models.external;

import com.google.gson.annotations.SerializedName;

public enum RecordStatus {
    @SerializedName("New")
    New,
    @SerializedName("Updated")
    Updated,
    @SerializedName("Deleted")
    Deleted
}
