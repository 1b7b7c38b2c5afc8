package com.fendaria.ext.timelineswimlane

import app.graph.axis.TickMarkAxis
import app.graph.axis.TickMarkDisplayer
import app.graph.geometry.Alignment
import app.viewtime.ViewTimeline
import app.interval.InvalidIntervalException
import com.fendaria.graphcontainer.ui.LineStyle
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.concurrent.TimeUnit

open class TimeLineSwimLanePresenter(
    private val view: TimeLineSwimLaneView,
    private val axisTickMarkPresenter: TickMarkDisplayer<TimeLineTickMark, TimeLineTickMarkAttribute> = TimeLineSwimLaneTickMarkPresenter(view)
) : ViewTimeline(), TickMarkAxis {

    init {
        // Registers this presenter with the view as soon as it is built, before any display call
        // runs.
        view.setPresenterConverter(this)
    }

    /**
     * Returns the interval in milliseconds between each tick mark.
     * @param value must be positive
     * @return interval in milliseconds.
     */
    var interval: Long = TimeUnit.MINUTES.toMillis(30L)
        set(value) {
            // Zero or negative is rejected, because the tick loop advances by this amount and
            // would never reach the end time.
            if (value <= 0) {
                throw InvalidIntervalException()
            }
            field = value
        }
    var graphTickMarkAttribute = TimeLineTickMarkAttribute()
    /**
     * The formatter is rebuilt from this pattern on every tick pass, so a change takes effect on
     * the next call.
     */
    var simpleDateFormatPattern: String = "h:mm aa"
    var labelText: String = "Now"

    /**
     * The swim lane has no vertical data position, so this is always 0.
     */
    override fun <T : Any> getRelativeY(object1: T) = 0f

    /**
     * Truncates [Date] object and discard anything smaller than hour.
     */
    private fun truncateToHour(date: Date): Date {
        val calendar = GregorianCalendar()
        calendar.time = date

        if (calendar.get(Calendar.MINUTE) >= 30)
            calendar.add(Calendar.HOUR, 0)

        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)

        return calendar.time
    }

    open fun displayAxisLine(alignment: Alignment? = null, lineStyle: LineStyle? = null) {
        view.drawHorizontalAxisLine(alignment, lineStyle)
        // The view refreshes once, after the axis line is drawn.
        view.update()
    }
    open fun clear() {
        view.clear()
    }

    override fun displayAxisWithTickMarks() {
        view.scrollableTime(getRelativeX(startScrollTime), getRelativeX(endScrollTime))
        displayTickMarks()

        view.update()
    }
    /**
     * Returns how many ticks were drawn: 1 with the "Now" tick at index 0, or 0 when currentDate
     * is null.
     */
    open fun displayNowTickMark(): Int {
        // draw tick mark for current System time with tick marked with "Now"
        return currentDate?.let {
            val timelineTickMark = TimeLineTickMark(0,it, labelText,
                    getRelativeX(it)
            )
            axisTickMarkPresenter.displayAxisTickMark(timelineTickMark, graphTickMarkAttribute)
            1
        }?: run {0 }
    }

    open fun displayTickMarks() {
        // Later tick indexes continue from the "Now" count, so they start at 1 when "Now" was
        // shown.
        var ticks = displayNowTickMark()
        // starting from beginning time truncated to the hour
        val currentTickTime = truncateToHour(startScrollTime)

        val simpleDateFormat = SimpleDateFormat(simpleDateFormatPattern, Locale.getDefault())

        // The end time is exclusive.
        while (currentTickTime.time < endScrollTime.time) {
            // skipping the closest tick mark to system time because we have already
            // displayed "Now" there .
            if (skipClosestTickMarkToNow(currentTickTime)) {
                // The loop must advance before continuing, or it would test the same time forever.
                currentTickTime.time += interval
                continue
            }

            val timelineTickMark = TimeLineTickMark(ticks ,currentTickTime, simpleDateFormat.format(currentTickTime),
                    getRelativeX( currentTickTime )
            )
            axisTickMarkPresenter.displayAxisTickMark(timelineTickMark, graphTickMarkAttribute)
            currentTickTime.time += interval
            ticks++
        }
    }

    open fun skipClosestTickMarkToNow(currentTickTime: Date): Boolean {
        return currentDate?.let { it.time - currentTickTime.time < (interval) } ?: false
    }

    /**
     * The swim lane holds no data of its own, so this always returns null.
     */
    override fun <T : Any> dataWithinDateRange(startTime: Date, endTime: Date, clazz: Class<*>): List<T>? {
        return null
    }
}
