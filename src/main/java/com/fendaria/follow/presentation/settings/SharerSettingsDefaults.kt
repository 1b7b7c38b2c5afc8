/*
 * Holds an in-memory SharerDescription preset and turns integer glucose values into display
 * strings. Private helpers either keep an integer as a one-decimal double, or divide it by 18.02
 * and round half-up to one decimal. formatGlucose and getThresholdOptions choose between these
 * through isMmolUnit(), so their output changes whenever that check does. getThresholdOptions
 * reads integer arrays from Resources and returns the results as strings.
 */
package com.fendaria.follow.presentation.settings

import android.content.res.Resources
import glucose.model.GlucoseUnit
import app.follow.sharing.AlarmSound
import app.follow.sharing.Sharer
import app.follow.sharing.SharerDescription
import app.follow.sharing.SharerSettings
import app.follow.sharing.SharingStatus
import com.fendaria.follow.presentation.utils.ResourceStringProvider
import com.fendaria.follow.presentation.utils.isMmolUnit
import com.fendaria.follow.region3.mgdl.R
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.UUID

object SharerSettingsDefaults {

    /**
     * A new random UUID is made once, when the object is first initialized, so it differs from one
     * process run to the next.
     */
    private val defaultSharer = Sharer(UUID.randomUUID(), "Mary Poppins", "")
    private val defaultAlertSettings = SharerSettings( true, true, true,
                                                      true, 200, 30, 120,
                                                      AlarmSound.High,
                                                      100, 30, 120,
                                                      AlarmSound.Low,
                                                      50,
                                                      AlarmSound.UrgentLow,
                                                      30, AlarmSound.NoData,
                                                      true,
                                                      GlucoseUnit.MilligramsPerDeciliter,
                                                      400,
                                                      40)
    /**
     * Public and mutable: it starts as the preset sharer with the settings above and Active
     * status, and any caller may replace it.
     */
    var currentSharerDescription: SharerDescription

    init {
        currentSharerDescription = SharerDescription(defaultSharer, defaultAlertSettings, SharingStatus.Active)
    }

    /**
     * Scale 1 on an Int input never rounds anything, e.g. 120 becomes 120.0.
     */
    private fun roundToOneDecimal(value: Int): Double
    {
        return BigDecimal(value.toDouble()).setScale(1, RoundingMode.HALF_UP).toDouble()
    }

    /**
     * Example: 100 / 18.02 = 5.549... rounds half-up to 5.5, and 200 gives 11.098... which rounds
     * to 11.1.
     */
    private fun convertMgdlToMmol(value: Int): Double
    {
        return BigDecimal((value / 18.02)).setScale(1, RoundingMode.HALF_UP).toDouble()
    }

    private fun roundedDoubles(array: IntArray) = array.map { roundToOneDecimal(it) }.toDoubleArray()

    /**
     * Keeps only the first occurrence of each converted value, in input order; e.g. 99 and 100
     * both give 5.5, so one 5.5 is kept. contains() scans the whole list, so cost grows with the
     * square of the array size.
     */
    private fun distinctMmolValues(array: IntArray): DoubleArray {
        val returnRows = mutableListOf<Double>()
        for(x in array.indices) {
            if (!returnRows.contains(convertMgdlToMmol(array[x]))) {
                returnRows.add(convertMgdlToMmol(array[x]))
            }
        }
        return returnRows.toDoubleArray()
    }

    fun formatGlucose(value: Int): String {
        // When isMmolUnit() is true the value is shown converted, with one decimal; otherwise it
        // is shown as the raw integer.
        return if (isMmolUnit()) {
            convertMgdlToMmol(value).toString()
        } else value.toString()
    }

    fun formatGlucoseWithUnits(resourceProvider: ResourceStringProvider, value: Int): String {
        // Always converts and appends the mmol unit label, whatever isMmolUnit() returns.
        return GlucoseUnit.convertMgdlToMmol(value).toString() + " " + resourceProvider.getResourceString(R.string.egv_units_mmol)
    }

    /**
     * Any settingName other than the two matched keys, including an unknown one, gets the
     * high-threshold array.
     */
    fun getThresholdOptions(settingName: String, resources: Resources): Array<String> {
        // The mmol branch still reads integers and converts each through distinctMmolValues, so
        // those arrays hold values in the unit convertMgdlToMmol expects.
        val rows = if (isMmolUnit()) {
            when (settingName) {
                "urgent_low_setting" -> distinctMmolValues(resources.getIntArray(R.array.urgent_low_threshold_mmol_array))
                "low_setting" -> distinctMmolValues(resources.getIntArray(R.array.low_threshold_mmol_array))
                else -> distinctMmolValues(resources.getIntArray(R.array.high_threshold_mmol_array))
            }
        } else {
            when (settingName) {
                "urgent_low_setting" -> roundedDoubles(resources.getIntArray(R.array.urgent_low_threshold_mgdl_array))
                "low_setting" -> roundedDoubles(resources.getIntArray(R.array.low_threshold_mgdl_array))
                else -> roundedDoubles(resources.getIntArray(R.array.high_threshold_mgdl_array))
            }
        }

        val returnValue = ArrayList<String>()
        for (row in rows) {
            // mmol rows keep their decimal ("5.5"), while mg/dL rows drop the .0 through toInt
            // (120.0 becomes "120").
            if (isMmolUnit())
                returnValue.add("$row")
            else
                returnValue.add("${row.toInt()}")
        }
        return returnValue.toTypedArray()
    }
}
