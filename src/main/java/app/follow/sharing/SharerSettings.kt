/*
 * Holds one sharer's alert setup: which high, low, urgent-low and no-data alerts are on, with
 * their thresholds, delays and sounds, plus trend graph, unit and graph bound options.
 */
package app.follow.sharing

import glucose.model.GlucoseUnit

data class SharerSettings(
    val isHighThresholdEnabled: Boolean,
    val isLowThresholdEnabled: Boolean,
    val isUrgentLowThresholdEnabled: Boolean,
    val isNoDataEnabled: Boolean,
    val highThreshold: Int,
    val highAlertDelayMinutes: Int,
    val highRepeatAlertDelayMinutes: Int,
    val highAlertSound: AlarmSound,
    val lowThreshold: Int,
    val lowAlertDelayMinutes: Int,
    val lowRepeatAlertDelayMinutes: Int,
    val lowAlertSound: AlarmSound,
    val urgentLowThreshold: Int,
    val urgentLowAlertSound: AlarmSound,
    val noDataAlertDelayMinutes: Int,
    val noDataAlertSound: AlarmSound,
    val isTrendGraphEnabled: Boolean,
    val displayGlucoseUnits: GlucoseUnit,
    val graphPlotMax: Int,
    val graphPlotMin: Int
)
