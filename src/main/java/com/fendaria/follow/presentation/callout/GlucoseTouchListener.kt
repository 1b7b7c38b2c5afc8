package com.fendaria.follow.presentation.callout

import android.annotation.SuppressLint
import android.content.res.Resources
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.fendaria.follow.presentation.settings.SharerSettingsDefaults
import com.fendaria.follow.presentation.utils.isMmolUnit
import com.fendaria.follow.region3.mgdl.R
import com.fendaria.glucose.presenter.GlucoseChartPresenter
import app.viewtime.ConverterHolder
import glucose.model.CgmReading
import java.text.DateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The view passed to onTouch must be a ConverterHolder, or the cast throws.
 */
class GlucoseTouchListener(
    private val glucoseCallOut: GlucoseCallOut,
    private val glucoseSwimLanePresenter: GlucoseChartPresenter
) : View.OnTouchListener {
    private val touchState = CallOutSelection()
    private val selectionState = CallOutSelection()

    /**
     * A 5-minute half-window is used until setTimeWindow is called.
     */
    private var windowMillis: Long = TimeUnit.MINUTES.toMillis(5)

    fun setTimeWindow(startTime: Date, endTime: Date) {
        val windowMillisTotal = endTime.time - startTime.time
        // The window is 5% of the visible span on each side. For example, a 3-hour chart is
        // 10,800,000 ms, giving 540,000 ms (9 min) either side.
        val totalWindowFraction = windowMillisTotal * 0.05f
        val touchWindow = totalWindowFraction.toLong()
        windowMillis = touchWindow
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        // If the presenter returns null, the readings from the previous touch are kept.
        glucoseSwimLanePresenter.getReadings()?.let { touchState.readings = it }

        // Convert the touch position into a time on the chart
        (view as ConverterHolder).let {
            // Subtract an 8dp margin from the touch position
            val callOutMargin = (8 * Resources.getSystem().displayMetrics.density).toInt()
            // The 8dp offset uses the system density. At 2.75 it is 22px, and toInt truncates any
            // fraction.
            val relativeXCoordinate = it.getRelativeXCoordinate(motionEvent.x - callOutMargin)

            // Time of the users' touch position
            touchState.timestamp = it.presenterConverter.getTime(relativeXCoordinate)
        }

        // Selected timestamp
        selectionState.timestamp = touchState.timestamp

        // have the selection state grab all the items within the range of the current configurable timewindow
        if (selectionState.timestamp != null && touchState.readings != null) {
            // The range spans twice windowMillis, centred on the touched time.
            selectionState.readings = glucoseSwimLanePresenter.dataWithinDateRange(
                Date(touchState.timestamp!!.time - windowMillis),
                Date(touchState.timestamp!!.time + windowMillis),
                CgmReading::class.java
            )
        }

        // Touch event handling
        when (motionEvent.action) {
            // DOWN does nothing, so the callout first appears on the first MOVE.
            MotionEvent.ACTION_DOWN -> {
            }
            MotionEvent.ACTION_MOVE -> { // if an action move is registered, it displays the value and time within the callout view
                // A touch past the current time skips the whole update, which leaves the previous
                // text and line position on screen.
                selectionState.timestamp
                    ?.takeIf { it <= Calendar.getInstance().time } // Don't display callout future events
                    ?.let { adjustedTime ->
                        val context = view.context

                        // Time (discrete time)
                        val displayTime = DateFormat
                            .getTimeInstance(DateFormat.SHORT, Locale.getDefault())
                            .format(adjustedTime.time)

                        // Date (date to today / yesterday)
                        val today = Calendar.getInstance().let { it.get(Calendar.YEAR) * 1000 + it.get(Calendar.DAY_OF_YEAR) }
                        // Days are compared by year and day of year. Any earlier day number gets the
                        // yesterday label.
                        val otherDay = Calendar.getInstance().let {
                            it.time = adjustedTime
                            it.get(Calendar.YEAR) * 1000 + it.get(Calendar.DAY_OF_YEAR)
                        }

                        val displayDate = when {
                            otherDay < today -> context.getString(R.string.yesterday_callout_value)
                            else -> context.getString(R.string.today_callout_value)
                        }

                        // Date Time (date + discrete time in same text view + space in between)
                        val displayDateTime = "$displayDate $displayTime"

                        // Egv units
                        val calloutEgvUnits = when (isMmolUnit()) {
                            true -> context.getString(R.string.egv_units_mmol)
                            false -> context.getString(R.string.egv_units_mgdl)
                        }

                        // Glucose value

                        // Directly display any special values like low, high, invalid
                        val displayEgvValue = selectionState.readings
                            ?.takeUnless { list -> list.isNullOrEmpty() }
                            ?.let { list ->
                                val target: Date? = selectionState.timestamp
                                // Get the reading closest in time to the target
                                // Minimum gets the smallest TimeDistanceComparator result
                                Collections.min(
                                    list,
                                    TimeDistanceComparator(
                                        Date(target!!.time)
                                    )
                                )
                            }
                            ?.let { closestReading ->
                                val egv = closestReading.glucose!!.egv

                                // Special values shown as low and high
                                when (egv) {
                                    // egv 39 shows the low text and 401 the high text. Every other
                                    // value is shown as its number.
                                    39 -> context.getString(R.string.low)
                                    401 -> context.getString(R.string.high)
                                    else -> egv.toString()
                                }
                            }
                            // If we have no readings, display the "invalid" text instead
                            ?: context.getString(R.string.invalid_egv)

                        // Show low and high in upper case and convert regular values for mmol units
                        val displayEgv = displayEgvValue.let {
                            // Matching against the localized strings keeps the special texts away
                            // from toInt below. Only numeric text reaches that call.
                            if (it == context.getString(R.string.invalid_egv)) {
                                context.getString(R.string.invalid_egv)
                            } else if (it == context.getString(R.string.low) || it == context.getString(R.string.high)) {
                                displayEgvValue.uppercase(Locale.getDefault())
                            } else {
                                if (isMmolUnit()) {
                                    val mgdlEgv = displayEgvValue.toInt()
                                    // The egv number is treated as mg/dL and reformatted only when
                                    // mmol units are selected.
                                    SharerSettingsDefaults.formatGlucose(mgdlEgv)
                                } else {
                                    displayEgvValue
                                }
                            }
                        }

                        val tvValue = glucoseCallOut.findViewById<TextView>(R.id.egvTextView)
                        tvValue.text = displayEgv

                        // Change visibility of view
                        glucoseCallOut.visibility = View.VISIBLE
                        val dateTimeTextView = glucoseCallOut.findViewById<TextView>(R.id.dateTimeTextView)
                        dateTimeTextView.text = displayDateTime

                        val egvUnitsTextView = glucoseCallOut.findViewById<TextView>(R.id.egvUnitsTextView)
                        egvUnitsTextView.text = calloutEgvUnits

                        // The line is forwarded only when the callout updated, so for future times
                        // it stays where it was.
                        glucoseCallOut.onTouchEvent(motionEvent)
                    }
            }
            MotionEvent.ACTION_UP -> {
                // INVISIBLE hides the callout but keeps its layout space.
                glucoseCallOut.visibility = View.INVISIBLE
            }
            else -> {
            }
        }
        // Consuming every event keeps MOVE and UP arriving at this listener.
        return true
    }
}
