package com.fendaria.follow.presentation.callout

import glucose.model.CgmReading
import java.util.Comparator
import java.util.Date
import kotlin.math.abs

//Compares the distance-to-target times between two CgmReadings & returns an int based on if reading1 < reading2
internal class TimeDistanceComparator(private val target: Date) : Comparator<CgmReading> {

    /**
     * Readings are ordered by absolute distance from the target. A reading 2 min before and one 2
     * min after compare as 0. A null reading throws.
     */
    override fun compare(reading1: CgmReading?, reading2: CgmReading?): Int {
        val time1 = abs(reading1!!.timestamp.time - target.time)
        val time2 = abs(reading2!!.timestamp.time - target.time)

        return when {
            time1 < time2 -> -1
            time1 == time2 -> 0
            else -> 1
        }
    }
}
