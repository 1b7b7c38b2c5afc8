/*
 * Drives a glucose-sharing detail screen. It fills a DetailView with the latest reading, its
 * trend, how long ago it was taken and accessibility text, or shows a placeholder when no reading
 * can be shown. It also rebuilds a glucose chart and a time-axis lane. showSharerDetails does all
 * the work: it first fills the text fields, then builds a new chart presenter, filters and
 * optionally smooths the readings, and finally sets up the time axis. The display config, history
 * hours, tick interval, filtered readings and raw-mode flag live in a companion object, so every
 * instance shares them. Until showSharerDetails has run, the accessors that read that state and
 * onConnectionEvent throw.
 */
package com.fendaria.follow.presentation.detail

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat
import app.follow.sharing.SharerDetails
import app.follow.sharing.SharingStatus
import glucose.model.CgmReading
import glucose.model.GlucoseDisplayConfig
import glucose.model.GlucoseTrend
import glucose.model.GlucoseUnit
import cgm.smoothing.ReadingSmoother
import glucose.swimlane.GlucoseSwimLanePresenter
import app.graph.axis.TickMarkDisplayer
import app.graph.axis.TickMarkDrawer
import app.graph.axis.TickMarkSource
import app.graph.geometry.FloatRect
import com.fendaria.ext.timelineswimlane.TimeLineSwimLanePresenter
import com.fendaria.ext.timelineswimlane.TimeLineSwimLaneTickMarkPresenter
import com.fendaria.ext.timelineswimlane.TimeLineSwimLaneView
import com.fendaria.ext.timelineswimlane.TimeLineTickMark
import com.fendaria.ext.timelineswimlane.TimeLineTickMarkAttribute
import com.fendaria.follow.presentation.BuildConfig
import com.fendaria.follow.presentation.PresentationHelpers
import com.fendaria.follow.presentation.utils.DisplayMode
import com.fendaria.follow.presentation.utils.FetchState
import com.fendaria.follow.presentation.utils.RequestStatus
import com.fendaria.follow.presentation.utils.ResourceStringProvider
import com.fendaria.follow.presentation.utils.formatAccessibleTimeAgo
import com.fendaria.follow.presentation.utils.formatGlucose
import com.fendaria.follow.presentation.utils.formatSecondsAgo
import com.fendaria.follow.presentation.utils.formatTimeAgo
import com.fendaria.follow.presentation.utils.getCardHeaderAttr
import com.fendaria.follow.presentation.utils.getTrendLabel
import com.fendaria.follow.presentation.utils.getUnitsStringRes
import com.fendaria.follow.presentation.utils.getMaxMinutesAgoSeconds
import com.fendaria.follow.presentation.utils.secondsBetween
import com.fendaria.follow.region3.mgdl.R
import com.fendaria.glucose.presenter.GlucoseChartPresenter
import com.fendaria.glucose.presenter.GlucoseChartView
import com.fendaria.glucose.presenter.axis.AxisPresenterImpl
import com.fendaria.glucose.presenter.axis.AxisTickData
import com.fendaria.glucose.presenter.axis.TickMarkState
import com.fendaria.glucose.presenter.axis.YAxisAttributes
import com.fendaria.glucose.ui.GlucoseSwimLane
import com.fendaria.graphcontainer.ui.LineStyle
import com.fendaria.graphcontainer.ui.TextStyle
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The constructor only stores views and sizes. All rendering waits for the first showSharerDetails
 * call.
 */
class SharerDetailPresenter(
    private val context: Context,
    private val resourceProvider: ResourceStringProvider,
    private val glucoseSwimLaneView: GlucoseChartView,
    timelineSwimLaneView: TimeLineSwimLaneView,
    private val glucoseSwimLane: GlucoseSwimLane,
    private val labelSize: Float,
    private val detailView: DetailView
) {
    /**
     * A new chart presenter is built on every showSharerDetails call, so callers should read it
     * again after each refresh. Reading it before the first call throws.
     */
    lateinit var glucoseSwimLanePresenter : GlucoseChartPresenter
        private set

    /**
     * Holds the last details and history hours so onConnectionEvent can redraw without being
     * passed them again.
     */
    private lateinit var sharerDetailsCache: Pair<SharerDetails, Long>

    /**
     * Y-axis ticks in mg/dL, used when graphPlotMax is anything other than 400.
     */
    private val shortAxisTicks: List<Int> = listOf(40, 100, 200, 300)

    /**
     * Used only when graphPlotMax is exactly 400, adding a top tick at that value.
     */
    private val wideAxisTicks: List<Int> = listOf(40, 100, 200, 300, 400)

    /**
     * Used as the x position of every glucose axis tick in AxisTickMarkDrawer.
     */
    private val tickSpacing = (25f)
    /**
     * Stroke width shared by the timeline tick style and the glucose axis tick style.
     */
    private val lineWidth: Float = (2.5f)

    /**
     * The timeline tick presenter adds a label rewrite and a leading-tick cutoff before handing
     * each tick to the base presenter.
     */
    private val axisTickPresenter = object : TimeLineSwimLaneTickMarkPresenter(timelineSwimLaneView) {
        private val tickTitleColor: Int = ContextCompat.getColor(context, R.color.cellTitleColor)
        private val tickTitleAttribute = TimeLineTickMarkAttribute()
        private val tickLabelStyle = TextStyle(
            null, labelSize,
            tickTitleColor, null,
            FloatRect(0f, 0f, 0f, 20f), 9
        )

        private val tickMarkStyle = LineStyle(
            tickTitleColor,
            lineWidth,
            true, null, 8
        )

        // Ticks that fail the time test are skipped and never reach super. The shared attribute
        // object is overwritten on every call, not kept per tick.
        override fun displayAxisTickMark(data: TimeLineTickMark, attribute: TimeLineTickMarkAttribute) {
           // Swaps the tick's own "now" text for the screen's "now" string before drawing.
           if (data.label == context.getString(R.string.tickmark_now)) {
                data.label = context.getString(R.string.now)
            }
            tickTitleAttribute.timeLineTickMarkLabelAttribute = tickLabelStyle
            tickTitleAttribute.timeLineTickMarkAttribute = tickMarkStyle
            // ticks closer than this many minutes to the start of the view are not shown
            val tickInterval = when {
                // Each branch calls getHistoryHours again, which reads the shared companion value
                // set by the last showSharerDetails. For example, 3 hours gives 15 minutes and 8
                // hours gives 60.
                getHistoryHours() <= 1L -> 5L
                getHistoryHours() <= 3L -> 15L
                getHistoryHours() <= 6L -> 45L
                getHistoryHours() <= 12L -> 60L
                else -> 120L
            }
            // With a view starting at 09:00 and a 15-minute interval, the threshold is 09:15. A
            // tick at 09:15 is dropped and one at 09:30 is drawn, because the test is strictly
            // later.
            val tickTime = Date(this@SharerDetailPresenter.viewTime.time + TimeUnit.MINUTES.toMillis(tickInterval))
            if (tickTime < data.date) {
                super.displayAxisTickMark(data, tickTitleAttribute)
            }
        }

    }

    /**
     * Receives its interval, date pattern and view window in showSharerDetails before the axis is
     * drawn.
     */
    val timelinePresenter = TimeLineSwimLanePresenter(timelineSwimLaneView, axisTickPresenter)

    /**
     * Defaults to 450,000 ms (7 minutes 30 seconds). It only reaches the chart on the next
     * showSharerDetails call.
     */
    private var windowMillis: Long = TimeUnit.SECONDS.toMillis(30) + TimeUnit.MINUTES.toMillis(7)

    /**
     * Start of the visible range, read by the timeline tick filter. It starts as construction time
     * until showSharerDetails sets it.
     */
    private var viewTime: Date = Date()

    /**
     * Every presenter instance shares these fields, so one instance's showSharerDetails or
     * setInterval changes what the others read.
     */
    @Suppress("LateinitUsage")
    companion object {
        private lateinit var validCgmReadings: ArrayList<CgmReading>
        private lateinit var displayConfig: GlucoseDisplayConfig
        // Zero means no interval was set. Both uses below then fall back to one hour.
        private var interval: Long = 0L
        private var rawReadingsMode = false
        private var historyHours: Long = 3L

        fun getHistoryHours(): Long {
            return this.historyHours
        }
    }

    /**
     * Returns the readings filtered by the last showSharerDetails call. It throws if that method
     * has never run.
     */
    val validCgmReadings: List<CgmReading>
        get() = Companion.validCgmReadings

    /**
     * Reads the shared config last set by showSharerDetails or showUnavailable. It throws before
     * either has run.
     */
    fun getDisplayConfig(): GlucoseDisplayConfig {
        return Companion.displayConfig
    }

    /**
     * True when the last plot used unsmoothed readings, including when there were no readings at
     * all.
     */
    val isRawReadingsMode: Boolean
        get() = Companion.rawReadingsMode

    /**
     * setAccessibilityDetail and setScreenContentDescription have empty default bodies, so
     * implementers may ignore them.
     */
    interface DetailView {
        fun clearValues()
        fun setValue(value: String)
        fun setValueStyled(value: String, styled: Boolean)
        fun setEnabled(enabled: Boolean)
        fun setDetailState(enabled: Boolean, unitsText: String, sharerDetails: SharerDetails)
        fun setHeaderAttr(@AttrRes attr: Int)
        fun setSharerImage(imagePath: String?)
        fun setUrgentLowBanner(visible: Boolean)
        fun setTimeText(text: String)
        fun setTrendArrow(text: String)
        fun setAccessibilityDetail(text: String?) {}
        fun setMinorText(text: String)
        fun setContentDescription(text: String?)
        fun setSharerName(name: String)
        fun setScreenContentDescription(description: String?) {}
    }

    /**
     * Renders everything for one sharer at currentTime and sets up a chart covering the last
     * `hours` hours. Calling it again rebuilds the chart presenter and refills the shared
     * readings.
     */
    @Suppress("LongMethod")
    fun showSharerDetails(
        currentTime: Date,
        sharerDetails: SharerDetails,
        hours: Long
    ) {
        // Caching must happen first so a later NoInternet event can replay this exact call.
        this.sharerDetailsCache = Pair(sharerDetails, hours)
        Companion.displayConfig = sharerDetails.displayConfig
        Companion.historyHours = hours
        detailView.setUrgentLowBanner(false)
        detailView.setSharerImage(sharerDetails.sharer.imagePath)
        detailView.setSharerName(sharerDetails.sharer.name)
        // Only the first entry of cgmReadingsFollow is treated as the current reading.
        val cgmReading = sharerDetails.cgmReadingsFollow.firstOrNull()?.cgmReading
        // With no reading or timestamp, secondsAgo becomes Long.MAX_VALUE, which can never pass
        // the age test below.
        val secondsAgo = cgmReading
            ?.timestamp
            ?.let { secondsBetween(it, currentTime) } ?: Long.MAX_VALUE
        val estimatedGlucose = cgmReading
            ?.glucose
            ?.takeIf {
                // returns previous reading if within MAX_MINUTES_AGO_SECONDS
                // else returns null if outside MAX_MINUTES_AGO_SECONDS and not current timestamp
                secondsAgo <= getMaxMinutesAgoSeconds() || cgmReading?.timestamp == currentTime
            }
        // Branch order matters. An inactive share shows unavailable even with a fresh reading, and
        // a missing or stale reading is reloadable. Only a present reading that fails
        // isValidGlucose takes the non-reloadable path.
        if (sharerDetails.status != SharingStatus.Active) {
            detailView.setValue("")
            showUnavailable(sharerDetails, true)
        } else if (estimatedGlucose == null) {
            showUnavailable(sharerDetails, true)
        } else if (PresentationHelpers.isValidGlucose(estimatedGlucose)) {
            val timeAgo = formatTimeAgo(resourceProvider, secondsAgo) // "3 min ago"
            val accessTimeAgo = formatAccessibleTimeAgo(resourceProvider, secondsAgo) // "3 minutes ago"
            Companion.displayConfig = sharerDetails.displayConfig
            val resId = getUnitsStringRes(displayConfig)
            val gluc = formatGlucose(resourceProvider, estimatedGlucose.egv, displayConfig) // pair of gluc, style
            // All three conditions must hold. For example, with a threshold of 55, a reading of 55
            // shows the banner and 56 does not, and a disabled setting or build flag hides it
            // either way.
            val showUrgentLowBanner =
                estimatedGlucose.egv <= sharerDetails.sharerDescription.settings.urgentLowThreshold &&
                        sharerDetails.sharerDescription.settings.isUrgentLowThresholdEnabled &&
                        BuildConfig.FEATURE_FLAG_URGENT_LOW_BANNER
            detailView.setUrgentLowBanner(showUrgentLowBanner)
            val cardHeaderAttr = getCardHeaderAttr(displayConfig, estimatedGlucose)

            detailView.setValue(timeAgo)
            detailView.setTimeText(accessTimeAgo)
            detailView.setValueStyled(gluc.first, gluc.second)
            val trend = estimatedGlucose.trend
            detailView.setTrendArrow(resourceProvider.getResourceString(PresentationHelpers.getTrendArrowResId(trend)))
            detailView.setMinorText(resourceProvider.getResourceString(resId))
            detailView.setHeaderAttr(cardHeaderAttr)

            val units = resourceProvider.getResourceString(resId)
            detailView.setDetailState(true, units, sharerDetails)

            val trendDescription = getTrendLabel(resourceProvider, trend)

            val accessibility = resourceProvider.getResourceString(
                R.string.accessibility_dashboard_egv_available_format
            )
            // The format arguments go in this order: sharer name, glucose text, units, accessible
            // time-ago.
            detailView.setContentDescription(String.format(
                accessibility,
                sharerDetails.sharer.name,
                gluc.first, units,
                accessTimeAgo
            ))
            val accessibilityDetail = resourceProvider.getResourceString(
                R.string.glucose_accessibility_sharer_detail
            )
            detailView.setAccessibilityDetail(String.format(
                accessibilityDetail,
                gluc.first, units, trendDescription
            ))
            @Suppress("BlankLineBetweenStatements")
            val wasStartedHint = formatSecondsAgo(resourceProvider, secondsAgo)
            detailView.setValue(wasStartedHint)
        } else {
            showUnavailable(sharerDetails, false)
        }

        // The same swim-lane object acts as the drawer's target, the axis's lane and its tick
        // source. The same drawer acts as both the drawer and the tick displayer.
        val swimLanePresenter = GlucoseSwimLanePresenter(glucoseSwimLane)
        val axisTickMarkDrawer = AxisTickMarkDrawer(swimLanePresenter)
        val glucoseAxisPresenter = GlucoseAxisPresenter(
            axisTickMarkDrawer,
            swimLanePresenter,
            displayConfig,
            axisTickMarkDrawer,
            swimLanePresenter
        )
        // The axis line color depends on the saved day/night mode: black in night mode, otherwise
        // the light surface color.
        val resourceId = if (PresentationHelpers.getSavedDayNightMode(context) == DisplayMode.Night.ordinal) {
            R.color.black
        } else {
            R.color.lightSurfaceLight
        }
        val lineColor = ContextCompat.getColor(context, resourceId)
        glucoseAxisPresenter.setYAxisAttributes(YAxisAttributes(lineColor, 110.0f))
        glucoseSwimLanePresenter = GlucoseChartPresenter(glucoseSwimLaneView, displayConfig, glucoseAxisPresenter)

        // For example, currentTime 12:00 with hours 3 gives a view from 09:00 to 12:00.
        val startViewTime = PresentationHelpers.minusMillis(currentTime, TimeUnit.HOURS.toMillis(hours))

        // A separate copy is stored, so the timeline tick filter sees this start time.
        this.viewTime = Date(startViewTime.time)
        // The presenter is cleared before any times or config are set, then receives them before
        // readings are plotted.
        glucoseSwimLanePresenter.clear()
        glucoseSwimLanePresenter.setCurrentTime(currentTime)
        glucoseSwimLanePresenter.setViewTime(startViewTime, currentTime)
        glucoseSwimLanePresenter.setDisplayConfig(displayConfig)
        glucoseSwimLanePresenter.setTimeWindowMs(windowMillis)

        // Prepare cgm readings
        Companion.validCgmReadings = ArrayList()
        // The 24-hour cutoff uses the device clock, not currentTime. A reading is kept only if it
        // passes isValidGlucose and is no older than the cutoff.
        val cutoffTimeMS = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(24)
        for (cgmReadingFollow in sharerDetails.cgmReadingsFollow) {
            if (PresentationHelpers.isValidGlucose(cgmReadingFollow.cgmReading.glucose) &&
                (cgmReadingFollow.cgmReading.timestamp.time >= cutoffTimeMS)
            ) {
                Companion.validCgmReadings.add(cgmReadingFollow.cgmReading)
            }
        }

        // check if readings are raw or smoothed out
        Companion.rawReadingsMode = if (sharerDetails.cgmReadingsFollow.isNotEmpty() &&
            !sharerDetails.cgmReadingsFollow.last().txID.startsWith("4")
        ) {
            // readings from a transmitter whose ID doesn't start with "4" are smoothed before plotting
            ReadingSmoother.DEFAULT.create().smooth(Companion.validCgmReadings).let { smoothedReadings ->
                glucoseSwimLanePresenter.plotReadings(smoothedReadings)
            }
            false
        } else {
            glucoseSwimLanePresenter.plotReadings(Companion.validCgmReadings)
            true
        }

        timelinePresenter.clear()
        val simpleDateFormat = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault()) as SimpleDateFormat
        // An unset interval counts as one hour. The pattern is kept in full only when the interval
        // is exactly 900,000 ms.
        val isQuarterHourInterval = (if (Companion.interval == 0L) {
            TimeUnit.HOURS.toMillis(1)
        } else { Companion.interval }) == TimeUnit.MINUTES.toMillis(15)
        // use the locale's full time pattern for 15 min intervals
        val updatedSimpleDateFormat = if (isQuarterHourInterval) {
            simpleDateFormat.toPattern()
        } else {
            // Hour-and-minute patterns are cut down to the hour, so "h:mm a" becomes "h a" and a
            // tick reads like "3 PM". Any pattern not listed falls back to "h".
            val testPattern = simpleDateFormat.toPattern()
            when (testPattern) { // accommodate different locale formats
                "H:mm", "H.mm" -> "H"
                "HH:mm", "HH.mm" -> "HH"
                "hh:mm a", "hh.mm a" -> "hh a"
                "h:mm a", "h.mm a" -> "h a"
                "a hh:mm", "a hh.mm" -> "a hh"
                "a h:mm", "a h.mm" -> "a h"
                else -> "h"
            }
        }
        timelinePresenter.simpleDateFormatPattern = updatedSimpleDateFormat

        // Uses the same one-hour default as the pattern check, so the spacing and the label format
        // agree.
        timelinePresenter.interval = (
            if (Companion.interval == 0L) { TimeUnit.HOURS.toMillis(1) } else { Companion.interval }
        )
        timelinePresenter.setCurrentTime(currentTime)
        timelinePresenter.setViewTime(startViewTime, currentTime)
        // Interval, pattern, current time and view window must all be set before drawing, since
        // this call uses them.
        timelinePresenter.displayAxisWithTickMarks()

        // This runs after every branch above, so the view always ends up not enabled.
        detailView.setEnabled(false)
    }

    /**
     * Redraws with the cached details but the new currentTime, so the time-ago text updates. It
     * throws if showSharerDetails has never run.
     */
    fun onConnectionEvent(
        event: RequestStatus,
        currentTime: Date
    ) {
        when (event) {
            // Events other than NoInternet are ignored.
            RequestStatus.NoInternet -> showSharerDetails(currentTime, sharerDetailsCache.first, sharerDetailsCache.second)
            else -> { }
        }
    }

    /**
     * When busy, the card gets placeholder text, a disabled header and cleared values, and is then
     * enabled. When not busy, only the enabled flag is changed and the other fields keep their
     * content.
     */
    private fun showLoadingState(isBusy: Boolean) {
        if (isBusy) {
            val header = context.getString(R.string.updatingText)
            val minor = context.getString(R.string.no_data)
            val accessibility = context.getString(R.string.accessibility_detail_disconnected)
            // The disconnected accessibility format is filled with the updating header and the "no
            // data" text.
            val accessibilityDetail = String.format(accessibility, header, minor)

            detailView.setValue(header)
            val invalidEgv = context.getString(R.string.invalid_egv)
            detailView.setValueStyled(invalidEgv, false)
            val trend = context.getString(PresentationHelpers.getTrendArrowResId(GlucoseTrend.None))
            detailView.setTrendArrow(trend)
            detailView.setHeaderAttr(R.attr.dashboardCardHeaderDisabled)
            detailView.setMinorText(minor) // "No Data"
            detailView.setTimeText(header)
            detailView.setAccessibilityDetail(accessibilityDetail)
            detailView.clearValues()
            detailView.setEnabled(true)
        } else {
            detailView.setEnabled(false)
        }
    }

    /**
     * Fills the card with an invalid-value placeholder. The text depends on whether the case is
     * reloadable and, if so, whether the share is Disconnected.
     */
    private fun showUnavailable(
        sharerDetails: SharerDetails,
        isReloadable: Boolean
    ) {
        // Set before getUnitsStringRes below, because that call reads the shared config.
        Companion.displayConfig = sharerDetails.displayConfig
        val invalidEgv = context.getString(R.string.invalid_egv)
        detailView.setValueStyled(invalidEgv, false)
        val trend = context.getString(PresentationHelpers.getTrendArrowResId(GlucoseTrend.None))
        detailView.setTrendArrow(trend)
        detailView.setHeaderAttr(R.attr.dashboardCardHeaderDisabled)
        val tripleDash = context.getString(R.string.triple_dash)
        val unitsText = context.getString(getUnitsStringRes(displayConfig))
        detailView.setValue("")
        // triple dash and the units from the config, e.g. "--- mg/dL"
        @Suppress("BlankLineBetweenStatements")
        val accessibility = context.getString(R.string.accessibility_detail_disconnected)
        // Not reloadable means a reading was present but invalid. The units are still shown and
        // the detail state stays true.
        if (!isReloadable) {
            detailView.setTimeText("")
            val contentDesc = context.getString(R.string.glucose_accessibility_dashboard_unavailable)
            detailView.setContentDescription(String.format(
                contentDesc, sharerDetails.sharer.name, tripleDash, unitsText, ""
            ))
            val accessibilityDesc = String.format(accessibility, tripleDash, unitsText)
            detailView.setAccessibilityDetail(accessibilityDesc)
            detailView.setDetailState(true, unitsText, sharerDetails)
        } else {
            val contentDesc = context.getString(R.string.accessibility_detail_egv_unavailable_format)
            // A Disconnected share shows the disconnected label with the placeholder and units.
            // Any other status shows "no data" in place of the units.
            if (sharerDetails.status == SharingStatus.Disconnected) {
                val text = context.getString(R.string.disconnected)
                val contentDescription = String.format(
                    contentDesc, sharerDetails.sharer.name, text, tripleDash, unitsText
                )
                val accessibilityDesc = String.format(accessibility, tripleDash, unitsText)

                // Disconnected
                detailView.setValue(text)
                detailView.setContentDescription(contentDescription)
                detailView.setAccessibilityDetail(accessibilityDesc)
                detailView.setDetailState(false, unitsText, sharerDetails)
            } else {
                val noData = context.getString(R.string.no_data)
                // The two trailing format slots get empty strings, so the sentence carries no
                // value or units.
                val contentDescription = String.format(contentDesc, sharerDetails.sharer.name, noData, "", "")
                detailView.setContentDescription(contentDescription)
                detailView.setAccessibilityDetail(noData)
                detailView.setDetailState(false, noData, sharerDetails)
            }
        }
    }

    /**
     * Only Idle and Pending change the view. All other fetch states are ignored.
     */
    fun onStatusChanged(status: FetchState) {
        when (status) {
            FetchState.Idle -> showLoadingState(false)
            FetchState.Pending -> showLoadingState(true)
            else -> { }
        }
    }

    /**
     * For example, 300 seconds becomes 300,000 ms, which is applied at the next showSharerDetails
     * call.
     */
    fun setRefreshSeconds(seconds: Int) {
        this.windowMillis = TimeUnit.SECONDS.toMillis(seconds.toLong())
    }

    /**
     * Stored in the shared companion, so it affects every instance's next timeline layout. Passing
     * zero restores the one-hour default.
     */
    fun setInterval(newInterval: Long) {
        Companion.interval = newInterval
    }

    // A no frills class for drawing axis tick marks within the axis swimlane for Graph Presenter
    inner class AxisTickMarkDrawer(
        private val axisTickMarkView: TickMarkDrawer<AxisTickData, TickMarkState>
    ) : TickMarkDisplayer<AxisTickData, TickMarkState> {

        /**
         * The attribute passed in is ignored. A new state with fixed styles is built on every
         * call.
         */
        override fun displayAxisTickMark(data: AxisTickData, attribute: TickMarkState?) {
            val axisTickState = TickMarkState(null, null)

            val resourceId = ContextCompat.getColor(context, R.color.cellTitleColor)
            val textPaddingLeft = FloatRect(150f, 0f, 0f, 0f)
            // Converts 14sp into pixels for this device, so the label scales with the user's font
            // setting.
            val textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f,
                context.resources.displayMetrics)
            val tickTitleAttribute = TextStyle(
                Typeface.DEFAULT,
                textSize,
                resourceId, null,
                textPaddingLeft, 8
            )
            axisTickState.setTextAttributes(tickTitleAttribute)
            axisTickState.setLabelAttributes(
                LineStyle(
                    resourceId,
                    lineWidth,
                    true, null, 8
                )
            )

            // Every tick gets the same x position before it is handed to the swim lane for
            // drawing.
            data.setTickX(tickSpacing)
            axisTickMarkView.drawAxisTickMark(data, axisTickState)
        }
    }

    /**
     * Extends the base axis presenter with this screen's tick values and label formatter.
     */
    inner class GlucoseAxisPresenter(
        axisTickMarkDrawer: AxisTickMarkDrawer,
        glucoseSwimLanePresenter: GlucoseSwimLanePresenter,
        config: GlucoseDisplayConfig,
        tickMarkDisplayer: TickMarkDisplayer<AxisTickData, TickMarkState>,
        tickMarkSource: TickMarkSource<YAxisAttributes>
    ) : AxisPresenterImpl(config, tickMarkDisplayer, tickMarkSource) {
        private val labelFormatter: (GlucoseUnit, Int) -> String = { glucoseUnits, value ->
            formatTickLabel(glucoseUnits, value)
        }

        override fun getTickLabelFormatter(): (GlucoseUnit, Int) -> String {
            return labelFormatter
        }

        /**
         * Reads the shared config from the last showSharerDetails call, not the config passed to
         * this constructor.
         */
        override fun getTickValues(): List<Int> {
            return if (this@SharerDetailPresenter.getDisplayConfig().graphPlotMax != 400) {
                shortAxisTicks
            } else {
                wideAxisTicks
            }
        }

        /**
         * mg/dL tick values are shown as plain integers. Any other unit shows the result of
         * convertMgdlToMmol as text.
         */
        private fun formatTickLabel(glucoseUnits: GlucoseUnit, value: Int): String {
            return if (glucoseUnits == GlucoseUnit.MilligramsPerDeciliter) {
                value.toString()
            } else {
                GlucoseUnit.convertMgdlToMmol(value).toString()
            }
        }
    }
}
