/*
 * Turns a sharer's alert settings into a glucose display config, choosing the low line's source
 * and the display unit.
 */
package app.follow.sharing

import glucose.model.GlucoseDisplayConfig
import glucose.model.GlucoseDisplayConfig.GlucoseDisplayConfigBuilder
import glucose.model.GlucoseUnit

val defaultUnit = GlucoseUnit.MilligramsPerDeciliter

fun SharerSettings.toGlucoseDisplayConfig(mmolEnabled: Boolean): GlucoseDisplayConfig {
    // Low line comes from the low threshold, else the urgent low one, else a disabled 40 mg/dL default
    val (lowValue: Int, lowEnabled: Boolean) = when {
        // The low threshold wins when both are enabled; e.g. low off and urgent low 55 on gives an
        // enabled line at 55.
        isLowThresholdEnabled -> lowThreshold to true
        isUrgentLowThresholdEnabled -> urgentLowThreshold to true
        else -> 40 to false
    }
    // The unit comes from the caller's flag, not from the settings' displayGlucoseUnits field.
    val unit = if (mmolEnabled) GlucoseUnit.MilliMolPerLiter else defaultUnit

    return GlucoseDisplayConfigBuilder().apply {
        setLowThreshold(lowValue)
        setLowThresholdEnabled(lowEnabled)
        setHighThresholdInclusive(true)
        setHighThreshold(highThreshold)
        setHighThresholdEnabled(isHighThresholdEnabled)
        setLowThresholdInclusive(true)
        // The 40–400 value range is fixed, separate from the sharer's graph plot bounds.
        setMinValue(40)
        setMaxValue(400)
        setGraphPlotMin(graphPlotMin)
        setGraphPlotMax(graphPlotMax)
        setDisplayGlucoseUnits(unit)
    }.build()
}
