package app.time2

import java.util.Date

/**
 * Source of the current time; SystemClock is the implementation.
 */
interface TimeSource {
    fun now(): Date
}
