package com.fendaria.bulk.core.models.external

import com.google.gson.annotations.SerializedName

/// <summary>
/// Alert schedule settings for each schedule.
/// <see cref="AlertSettings"/> applied to this schedule.
/// </summary>
data class AlertScheduleList(
    @SerializedName("AlertScheduleSettings")
    var alertScheduleSettings: AlertScheduleSettings,
    @SerializedName("AlertSettings")
    var alertSettings: List<AlertSettings>
)
