package com.fendaria.bulk.core.models.external

import com.google.gson.annotations.SerializedName

/// <summary>
/// Alert schedule settings.
/// </summary>
data class AlertScheduleSettings(
    @SerializedName("AlertScheduleName")
    var alertScheduleName: String,
    @SerializedName("IsAlertScheduleEnabled")
    var isAlertScheduleEnabled: Boolean = false,
    @SerializedName("AlwaysSound")
    var alwaysSound: Boolean = false,
    @SerializedName("StartTime")
    var startTime: String,
    @SerializedName("EndTime")
    var endTime: String,
    @SerializedName("DaysOfWeek")
    var daysOfWeek: List<DaysOfWeek>,
    @SerializedName("IsDefaultSchedule")
    var isDefaultSchedule: Boolean = false
)
