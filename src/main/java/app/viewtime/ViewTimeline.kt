package app.viewtime

import java.util.Date

/**
 * Base of the timeline presenters: holds the current time, the visible window and the scrollable
 * window, and converts times to relative x (0..1000 across the visible window) and back.
 */
abstract class ViewTimeline : PresenterConverter, ViewTimeSetter {
    var currentDate: Date? = null
    lateinit var viewStart: Date
    lateinit var viewEnd: Date
    lateinit var startScrollTime: Date
    lateinit var endScrollTime: Date

    fun setCurrentTime(currentTime: Date) {
        currentDate = currentTime
    }

    /**
     * The scrollable window is the visible one.
     */
    fun setViewTime(viewStart: Date, viewEnd: Date) {
        setViewTime(viewStart, viewEnd, viewStart, viewEnd)
    }

    override fun setViewTime(viewStart: Date, viewEnd: Date, scrollStart: Date, scrollEnd: Date) {
        this.viewStart = viewStart
        this.viewEnd = viewEnd
        this.startScrollTime = scrollStart
        this.endScrollTime = scrollEnd
    }

    /**
     * viewStart gives 0 and viewEnd 1000; times outside the window fall outside that range.
     */
    fun getRelativeX(date: Date): Float {
        return (date.time - viewStart.time).toFloat() * 1000f / (viewEnd.time - viewStart.time)
    }

    override fun getTime(relativeX: Float?): Date? {
        return relativeX?.let { Date(viewStart.time + (it.toDouble() * (viewEnd.time - viewStart.time) / 1000.0).toLong()) }
    }

    abstract override fun <T : Any> getRelativeY(value: T): Float

    /**
     * The presenter's data of the given class with times from startTime to endTime.
     */
    abstract fun <T : Any> dataWithinDateRange(startTime: Date, endTime: Date, clazz: Class<*>): List<T>?
}
