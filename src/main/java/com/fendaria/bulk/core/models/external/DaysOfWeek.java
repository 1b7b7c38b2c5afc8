/*
 * Days of the week starting from Sunday, so Sunday has ordinal 0 and Saturday 6; Gson uses the day
 * names.
 */
package com.fendaria.bulk.core.models.external;

import com.google.gson.annotations.SerializedName;

public enum DaysOfWeek {
    @SerializedName("Sunday")
    Sunday,
    @SerializedName("Monday")
    Monday,
    @SerializedName("Tuesday")
    Tuesday,
    @SerializedName("Wednesday")
    Wednesday,
    @SerializedName("Thursday")
    Thursday,
    @SerializedName("Friday")
    Friday,
    @SerializedName("Saturday")
    Saturday;
}
