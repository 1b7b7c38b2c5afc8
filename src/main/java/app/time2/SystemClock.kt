package app.time2

import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Singleton scope makes every injection point share one instance and offset.
 */
@Singleton
class SystemClock @Inject constructor() : TimeSource {
    // Offset in milliseconds added to the device time
    private var offsetMillis: Long = 0L

    override fun now(): Date {
        return Date(Date().time + offsetMillis)
    }
}
