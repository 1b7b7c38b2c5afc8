package com.fendaria.follow.presentation.utils

import com.fendaria.follow.region3.mgdl.R
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * 7 minutes plus 30 seconds, which is 450 seconds.
 */
private val maxMinutesAgoSeconds = TimeUnit.MINUTES.toSeconds(7L) + 30

/**
 * Returns number of seconds between earlier date and specified later date
 */
fun secondsBetween(earlier: Date, currentTime: Date): Long {
    val seconds = TimeUnit.MILLISECONDS.toSeconds(currentTime.time - earlier.time)
    // A negative difference (the earlier date is later) becomes 0, so formatSecondsAgo shows
    // "now".
    return if (seconds <= 0) 0L else seconds
}

/**
 * Returns the maximum number of seconds since a reading for which the
 * minutes-ago text is still shown: 7 minutes plus 30 seconds.
 */
fun getMaxMinutesAgoSeconds(): Long {
    return maxMinutesAgoSeconds
}

/**
 * @param resourceProvider Resource providers for getting app's resources
 * @param secondsBetweenLastReading the number of seconds since the last reading.
 */
fun formatSecondsAgo(resourceProvider: ResourceProvider, secondsBetweenLastReading: Long): String {
    return when {
        secondsBetweenLastReading < TimeUnit.MINUTES.toSeconds(1) -> {
            resourceProvider.getResourceString(R.string.now)
        }
        // Past 450 seconds no age text is shown at all.
        secondsBetweenLastReading > maxMinutesAgoSeconds -> {
            ""
        }
        else -> {
            // Minutes are truncated: 119 seconds shows 1 and 450 seconds shows 7.
            resourceProvider.getResourceString(R.string.minutes_ago_format).format(TimeUnit.SECONDS.toMinutes(secondsBetweenLastReading)
            )
        }
    }
}

/**
 * Formats a delay given in minutes as hours and minutes, whole hours, or minutes.
 */
fun formatMinutesDelay(resourceProvider: ResourceProvider, minutes: Int): String {
    // Only delays over an hour with leftover minutes land here, e.g. 90 gives 1 hour 30 minutes.
    if (minutes > 60 && minutes % 60 != 0) {
        val hours = minutes / 60
        val minutes = minutes % 60
        val format = resourceProvider.getQuantityResourceString(R.plurals.format_time_hour_min, hours)
        return format.format(hours, minutes)
    }
    // Whole hours such as 120 give 2 hours; 0 falls through to the minutes branch.
    return if ((minutes % 60 == 0) && minutes != 0) {
        val hours = minutes / 60
        val format = resourceProvider.getQuantityResourceString(R.plurals.format_time_units_for_delay_in_hours, hours)
        format.format(hours)
    } else {
        val format = resourceProvider.getQuantityResourceString(R.plurals.format_time_units_in_minutes, minutes)
        format.format(minutes)
    }
}
