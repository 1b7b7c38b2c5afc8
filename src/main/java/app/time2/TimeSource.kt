package app.time2

import java.util.Date

/**
 * The clock the app reads the time from.
 */
interface TimeSource {
    fun now(): Date
}
