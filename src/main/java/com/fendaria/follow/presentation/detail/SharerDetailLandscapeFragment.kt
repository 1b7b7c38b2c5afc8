/*
 * Shows a landscape glucose history graph for one sharer, chosen by the UUID passed in the
 * "sharerId" argument, with radio buttons that pick a 1, 3, 6, 12 or 24 hour window ending now.
 * onViewCreated builds a SharerDetailPresenter whose DetailView updates only the name, content
 * description, error banner, header colours and progress bar, then observes the activity-scoped
 * view model's state, overview and lastUpdated streams. Each overview emission wires the timeline
 * and touch call-out, then replays the saved window through onCheckedChanged, which plots raw or
 * smoothed readings and requests a refresh. The presenter fields are lateinit and set only after
 * the first overview, so onCheckedChanged must not run earlier. The chosen window persists under
 * the "savedTrendTimeScale" preference, and a foreground timer refreshes the sharer periodically.
 */
package com.fendaria.follow.presentation.detail

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.annotation.AttrRes
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.fendaria.ext.timelineswimlane.TimeLineSwimLane
import com.fendaria.ext.timelineswimlane.TimeLineSwimLaneViewAdapter
import com.fendaria.follow.presentation.StyleableIds
import com.fendaria.follow.presentation.ViewModelFactory
import com.fendaria.follow.presentation.callout.CallOutTouchLine
import com.fendaria.follow.presentation.callout.GlucoseCallOut
import com.fendaria.follow.presentation.callout.GlucoseTouchListener
import com.fendaria.follow.presentation.callout.LineStyle
import com.fendaria.follow.presentation.menu.getLongPreference
import com.fendaria.follow.presentation.menu.setLongPreference
import com.fendaria.follow.presentation.utils.AlertThresholds
import com.fendaria.follow.presentation.utils.ContextResourceStrings
import com.fendaria.follow.presentation.utils.FetchState
import com.fendaria.follow.presentation.utils.ForegroundRepeatTimer
import com.fendaria.follow.region3.mgdl.R
import com.fendaria.glucose.presenter.GlucoseChartPresenter
import com.fendaria.glucose.ui.GlucoseSwimLane
import com.fendaria.graphcontainer.ui.GraphContainer
import com.fendaria.graphcontainer.ui.Overlay

import app.callback.Callback
import app.chart.timeline.ViewTimeline
import app.follow.sharing.SharerDetails
import app.sharer.AnalyticsLogger
import app.time2.SystemClock
import cgm.smoothing.GlucoseSmoother
import cgm.smoothing.ReadingSmoother
import glucose.swimlane.GlucoseSwimLanePresenter

import dagger.android.support.DaggerFragment

import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit

import javax.inject.Inject

/**
 * Acts as its own listener for the segment RadioGroup, which is attached in onResume.
 */
class SharerDetailLandscapeFragment : DaggerFragment(), RadioGroup.OnCheckedChangeListener {
    @Inject
    lateinit var analyticsProvider: AnalyticsLogger
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * The first three lateinit fields are assigned only in callOutSetupCallback, and
     * sharerDetailPresenter in onViewCreated; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var glucoseSwimLanePresenter: GlucoseChartPresenter
    private lateinit var callOutHandler: GlucoseTouchListener
    private lateinit var orchestrator: ViewTimeline
    private lateinit var sharerDetailPresenter: SharerDetailPresenter

    /**
     * Scoped to the activity, so other fragments of the same activity share this instance; lazy so
     * the injected factory is set before first use.
     */
    private val viewModel by lazy { ViewModelProviders.of(requireActivity(), viewModelFactory).get(SharerDetailsViewModel::class.java) }
    /**
     * Runs viewModel.refresh at the AlertThresholds.threshold interval while in the foreground; it
     * is only added to the lifecycle after sharerId is known to be non-null.
     */
    private val refreshTimer = ForegroundRepeatTimer(AlertThresholds.threshold) { viewModel.refresh(sharerId!!) }
    private var sharerId: UUID? = null
    /**
     * Incremented on each tap of a segment that is already selected and reset to 0 when a
     * different one is chosen.
     */
    private var selectionCount: Int = 0
    /**
     * Hours shown by the graph; also the fallback when no window has been saved yet.
     */
    private var trendHours: Long = 12

    /**
     * Uses each button's isSelected flag, which only resetButtonStyle and selectTrendSegment set,
     * rather than the radio check state, to tell a repeated tap from a new choice.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedRadioButtonId: Int) {
        var repoSegmentCheck = false
        if (checkedRadioButtonId == requireView().findViewById<RadioButton>(R.id.oneHourButton).id) {
            repoSegmentCheck = requireView().findViewById<RadioButton>(R.id.oneHourButton).isSelected
        }else if (checkedRadioButtonId == requireView().findViewById<RadioButton>(R.id.threeHoursButton).id){
            repoSegmentCheck = requireView().findViewById<RadioButton>(R.id.threeHoursButton).isSelected
        }else if (checkedRadioButtonId == requireView().findViewById<RadioButton>(R.id.sixHoursButton).id){
            repoSegmentCheck = requireView().findViewById<RadioButton>(R.id.sixHoursButton).isSelected
        }else if (checkedRadioButtonId == requireView().findViewById<RadioButton>(R.id.twelveHoursButton).id){
            repoSegmentCheck = requireView().findViewById<RadioButton>(R.id.twelveHoursButton).isSelected
        }else if (checkedRadioButtonId == requireView().findViewById<RadioButton>(R.id.twentyFourHoursButton).id){
            repoSegmentCheck = requireView().findViewById<RadioButton>(R.id.twentyFourHoursButton).isSelected
        }

        // Count repeated taps on the segment that is already selected
        if (!repoSegmentCheck){
            selectionCount = 0
        }
        if (repoSegmentCheck) {
            selectionCount = selectionCount + 1
        }

        // A repeated tap stops here, so the window, plot and refresh are left unchanged.
        if (repoSegmentCheck) return

        // All five buttons are cleared first so that exactly one ends up bold, underlined and
        // flagged as selected.
        resetButtonStyle(requireView().findViewById<RadioButton>(R.id.oneHourButton))
        resetButtonStyle(requireView().findViewById<RadioButton>(R.id.threeHoursButton))
        resetButtonStyle(requireView().findViewById<RadioButton>(R.id.sixHoursButton))
        resetButtonStyle(requireView().findViewById<RadioButton>(R.id.twelveHoursButton))
        resetButtonStyle(requireView().findViewById<RadioButton>(R.id.twentyFourHoursButton))

        // Each branch passes the hours and the presenter interval for that window: for example,
        // the three-hour button gives trendHours 3 and an interval of 3,600,000 ms. Any unmatched
        // id falls to the 24-hour case.
        when (checkedRadioButtonId) {
            requireView().findViewById<RadioButton>(R.id.oneHourButton).id ->
                selectTrendSegment(requireView().findViewById<RadioButton>(R.id.oneHourButton), 1, TimeUnit.MINUTES.toMillis(15))

            requireView().findViewById<RadioButton>(R.id.threeHoursButton).id ->
                selectTrendSegment(requireView().findViewById<RadioButton>(R.id.threeHoursButton), 3, TimeUnit.HOURS.toMillis(1))

            requireView().findViewById<RadioButton>(R.id.sixHoursButton).id ->
                selectTrendSegment(requireView().findViewById<RadioButton>(R.id.sixHoursButton), 6, TimeUnit.HOURS.toMillis(2))

            requireView().findViewById<RadioButton>(R.id.twelveHoursButton).id ->
                selectTrendSegment(requireView().findViewById<RadioButton>(R.id.twelveHoursButton), 12, TimeUnit.HOURS.toMillis(3))

            else -> selectTrendSegment(requireView().findViewById<RadioButton>(R.id.twentyFourHoursButton), 24, TimeUnit.HOURS.toMillis(6))
        }
        // Runs after selectTrendSegment so trendHours already holds the new value. For 3 hours at
        // now = T, both the call-out and the timeline span T − 10,800,000 ms to T.
        val startTime = System.currentTimeMillis()
        val translateTime = startTime
        callOutHandler.setTimeWindow(Date(translateTime - TimeUnit.HOURS.toMillis(trendHours)), Date(startTime))
        orchestrator.setViewTimes(Date(translateTime - TimeUnit.HOURS.toMillis(trendHours)), Date(startTime), Date(translateTime - TimeUnit.HOURS.toMillis(trendHours)), Date(startTime))

        // In raw mode the valid CGM readings are plotted as they are; otherwise a new default
        // smoother is created for this call and its smoothed output is plotted.
        if(sharerDetailPresenter.isRawReadingsMode){
            glucoseSwimLanePresenter.plotReadings(sharerDetailPresenter.validCgmReadings)
        }else{
            glucoseSwimLanePresenter.plotReadings((ReadingSmoother.DEFAULT.create() as GlucoseSmoother).smooth(sharerDetailPresenter.validCgmReadings))
        }

        // Asks the view model to reload this sharer's data for the new window; sharerId is
        // non-null here because onViewCreated returns early without it.
        viewModel.refreshSharer(sharerId!!, true)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Required for onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.sharer_detail_landscape_fragment,container, false)

    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The sharer settings item is consumed with no action in this view; other items go to the
        // default handling.
        return when (item.itemId) {
            R.id.actionSharerSettings -> true
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Stores the leave time from the activity's clock and logs the screen as no longer shown.
     * Hosting this fragment in any activity other than SharerDetailActivity throws
     * ClassCastException.
     */
    override fun onPause() {
        val activity = activity as SharerDetailActivity
        activity.leaveTime = (activity.timeSource as SystemClock).now()
        activity.setScreenName("Retrospective Screen")
        activity.logDisplayScreenEvent(false)
        super.onPause()
    }

    /**
     * Reattaches the segment listener on every resume and records the matching enter time and
     * display event that onPause closes.
     */
    override fun onResume() {
        super.onResume()
        requireView().findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener(this)
        val activity = activity as SharerDetailActivity
        activity.enterTime = (activity.timeSource as SystemClock).now()
        activity.setScreenName("Retrospective Screen")
        activity.logDisplayScreenEvent(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity as SharerDetailActivity


        // A missing argument, or one that is not a UUID, finishes the activity and returns before
        // any observer or timer is registered.
        sharerId = arguments?.getSerializable("sharerId") as? UUID
        if (sharerId == null) {
            requireActivity().finish()
            return
        }

        // Tints the spinner and shows it until the presenter calls setEnabled(false).
        val tintColor = ContextCompat.getColor(activity,R.color.settingProgressBar)
        val progressBar = requireView().findViewById(R.id.progressBar) as ProgressBar
        progressBar.indeterminateDrawable.setColorFilter(PorterDuffColorFilter(tintColor,PorterDuff.Mode.SRC_IN))
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE


        val context = requireContext()

        val strings = ContextResourceStrings(requireContext())
        val glucosePresenter = GlucoseSwimLanePresenter(requireView().findViewById<GlucoseSwimLane>(R.id.glucoseSwimLane))
        val timelineAdapter = TimeLineSwimLaneViewAdapter(requireView().findViewById<TimeLineSwimLane>(R.id.timeLineSwimLane))
        // Axis label size in pixels, handed to the presenter for the graph.
        val dimension1 = resources.getDimension(R.dimen.graph_x_axis_label_font_size)


        // Most DetailView methods are empty because this layout shows only the name, graph and
        // banner.
        sharerDetailPresenter = SharerDetailPresenter(
            context,
            strings,
            glucosePresenter,
            timelineAdapter,
            requireView().findViewById<GlucoseSwimLane>(R.id.glucoseSwimLane),
            dimension1,
            object : SharerDetailPresenter.DetailView {
                override fun setSharerName(name: String) {
                    requireView().findViewById<TextView>(R.id.landscapeSharerName).text = name
                }

                override fun setMinorText(text: String) {
                }

                override fun clearValues() {
                }

                override fun setValue(value: String) {
                }

                override fun setValueStyled(value: String, riskStyle: Boolean) {

                }

                override fun setDetailState(outOfRange: Boolean, outOfRangeStringValue: String, sharerDetails: SharerDetails) {
                }

                override fun setSharerImage(imagePath: String?) {
                }

                override fun setTimeText(timeText: String) {
                }

                override fun setTrendArrow(arrow: String) {
                }

                override fun setContentDescription(accessibility: String?) {
                    // Applies the text to the fragment's root view, not to a child.
                    view.setContentDescription(accessibility)
                }

                // The banner messages take precedence in this order: no network, notifications
                // off, then urgent low. For example, with a connection and notifications enabled,
                // shouldShowError true shows the urgent low text, and false hides the banner.
                override fun setUrgentLowBanner(shouldShowError: Boolean) {

                   val cm: ConnectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as
                            ConnectivityManager
                    val networkInfo = cm.activeNetworkInfo
                    if (networkInfo == null || !networkInfo.isConnected) {
                        requireView().findViewById<View>(R.id.errorBanner).visibility = View.VISIBLE
                        requireView().findViewById<View>(R.id.errorBanner).findViewById<TextView>(R.id.errorText).setText(getString(R.string.error_banner_no_internet))

                    }else if (!NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()){
                        requireView().findViewById<View>(R.id.errorBanner).visibility = View.VISIBLE
                        requireView().findViewById<View>(R.id.errorBanner).findViewById<TextView>(R.id.errorText).setText(getString(R.string.notifications_off_text))
                    }else if (shouldShowError){
                        requireView().findViewById<View>(R.id.errorBanner).visibility = View.VISIBLE
                        requireView().findViewById<View>(R.id.errorBanner).findViewById<TextView>(R.id.errorText).setText(getString(R.string.urgent_low))
                    }else {
                        requireView().findViewById<View>(R.id.errorBanner).visibility = View.GONE
                    }
                }

                // Resolves the theme attribute to a style resource and reads
                // StyleableIds.STYLEABLE_ATTRS from it. Missing entries fall back to the light
                // surface colour and black. The numeric arguments are index positions into that
                // attribute array, and the array is recycled in the finally block even if a lookup
                // throws.
                override fun setHeaderAttr(@AttrRes attrId: Int) {
                    val typedValue = TypedValue()
                    val defaultColor = ContextCompat.getColor(context, R.color.lightSurfaceLight)
                    val defaultPrimaryTextColor = ContextCompat.getColor(context, R.color.black)
                    context.theme.resolveAttribute(attrId, typedValue, true)
                    val styledAttributes = context.theme.obtainStyledAttributes(typedValue.resourceId, StyleableIds.STYLEABLE_ATTRS)
                    try {
                        requireView().findViewById<CardView>(R.id.sharerData).setBackgroundColor(
                            styledAttributes.getColor(StyleableIds.DEFAULT_INDEX, defaultColor))

                        requireView().findViewById<View>(R.id.glucoseData).setBackgroundColor(styledAttributes.getColor(
                            StyleableIds.DEFAULT_INDEX, defaultColor))

                        requireView().findViewById<GraphContainer>(R.id.graphContainer).setBackgroundColor(styledAttributes.getColor(
                            StyleableIds.DEFAULT_INDEX, defaultColor))

                        requireView().findViewById<TextView>(R.id.sharerName).setTextColor(
                            styledAttributes.getColor(5, defaultPrimaryTextColor))

                        requireView().findViewById<TextView>(R.id.timeAgoText).setTextColor(
                            styledAttributes.getColor(7, defaultPrimaryTextColor))

                        requireView().findViewById<TextView>(R.id.egvText).setTextColor(
                            styledAttributes.getColor(1, defaultPrimaryTextColor))

                        requireView().findViewById<TextView>(R.id.trendArrow).setTextColor(
                            styledAttributes.getColor(8, defaultPrimaryTextColor))

                        requireView().findViewById<TextView>(R.id.egvUnitsText).setTextColor(
                            styledAttributes.getColor(2, defaultPrimaryTextColor))
                    } finally {
                        styledAttributes.recycle()
                    }
                }
                override fun setAccessibilityDetail(accessibility: String?) {
                }

                override fun setEnabled(enabled: Boolean) {
                    // The presenter uses this flag as a loading indicator: true shows the spinner
                    // and false removes it from the layout.
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = if (enabled) View.VISIBLE else View.GONE
                }
            })

        // Wires the graph timeline and the call-out overlay once sharer data is available
        val callOutSetupCallback = {
            glucoseSwimLanePresenter = sharerDetailPresenter.glucoseSwimLanePresenter
            orchestrator = ViewTimeline(DateCallback())
            orchestrator.views.add(sharerDetailPresenter.timelinePresenter)
            orchestrator.views.add(glucoseSwimLanePresenter)
            val cList = requireView().findViewById<GlucoseCallOut>(R.id.glucoseCallOut)
            callOutHandler = GlucoseTouchListener(cList,glucoseSwimLanePresenter)
            cList.findViewById<ConstraintLayout>(R.id.overlayHeader).setBackgroundColor(ContextCompat.getColor(requireContext(),R.color.calloutViewBackground))
            cList.findViewById<TextView>(R.id.egvTextView).setTextColor(ContextCompat.getColor(requireContext(),R.color.cellTitleColor))
            cList.findViewById<TextView>(R.id.egvUnitsTextView).setTextColor(ContextCompat.getColor(requireContext(),R.color.cellTitleColor))
            cList.findViewById<TextView>(R.id.dateTimeTextView).setTextColor(ContextCompat.getColor(requireContext(),R.color.cellTitleColor))
            cList.findViewById<CallOutTouchLine>(R.id.touchLine).setArrowColor(ContextCompat.getColor(requireContext(),R.color.calloutViewBackground))
            cList.findViewById<CallOutTouchLine>(R.id.touchLine).setLineStyle(LineStyle.SOLID)
            cList.findViewById<CallOutTouchLine>(R.id.touchLine).setLineColor(ContextCompat.getColor(requireContext(),R.color.cellTitleColor))
            cList.findViewById<CallOutTouchLine>(R.id.touchLine).setHeaderColor(ContextCompat.getColor(requireContext(),R.color.cellTitleColor))
            requireView().findViewById<Overlay>(R.id.calloutOverlay).setOnTouchListener(callOutHandler)

            val perform = requireView().findViewById<RadioGroup>(R.id.radioGroup)
            perform.visibility = View.VISIBLE
        }


        // Starts loading before the observers attach; LiveData delivers the latest value once they
        // are active.
        viewModel.loadOverview(sharerId!!)

        viewModel.state.observe(viewLifecycleOwner, Observer<FetchState> {
            // Null states are skipped; others go to the presenter.
            it?.let(sharerDetailPresenter::onStatusChanged)
        })

        viewModel.overview.observe(viewLifecycleOwner, Observer<SharerDetailsOverview> {
            if (it != null) {
               // Throws if the overview arrives without sharerDetails.
               sharerDetailPresenter.showSharerDetails(it.displayedTime, it.sharerDetails!!, trendHours)

                // Saved values other than 1, 3, 6 or 12 all map to the 24-hour button.
                val timePreferenceValue = getLongPreference(requireContext(), "savedTrendTimeScale", trendHours)
                val segmentedId: Int
                when (timePreferenceValue) {
                    1L -> segmentedId = requireView().findViewById<RadioButton>(R.id.oneHourButton).id
                    3L -> segmentedId = requireView().findViewById<RadioButton>(R.id.threeHoursButton).id
                    6L -> segmentedId = requireView().findViewById<RadioButton>(R.id.sixHoursButton).id
                    12L -> segmentedId = requireView().findViewById<RadioButton>(R.id.twelveHoursButton).id
                    else -> segmentedId = requireView().findViewById<RadioButton>(R.id.twentyFourHoursButton).id
                }

                // Must run before onCheckedChanged, which uses the orchestrator, call-out handler
                // and swim-lane presenter that this creates. Because it runs on every emission, a
                // new timeline and touch listener replace the previous ones each time.
                callOutSetupCallback()
                // Read before onCheckedChanged because that call returns early for a button that
                // is already selected. In that case this branch still moves the window to end at
                // the current time, using the unchanged trendHours.
                val alreadySelected = requireView().findViewById<RadioButton>(segmentedId).isSelected
                onCheckedChanged(requireView().findViewById<RadioGroup>(R.id.radioGroup), segmentedId)
                if (alreadySelected) {
                    val now = System.currentTimeMillis()
                    callOutHandler.setTimeWindow(Date(now - TimeUnit.HOURS.toMillis(trendHours)), Date(now))
                    orchestrator.setViewTimes(Date(now - TimeUnit.HOURS.toMillis(trendHours)), Date(now), Date(now - TimeUnit.HOURS.toMillis(trendHours)), Date(now))
                }
            }
        })
        // lastUpdated must emit a Pair of Date and Boolean, or ActivityObserver throws
        // ClassCastException.
        viewModel.lastUpdated.observe(viewLifecycleOwner, ActivityObserver(activity))
        // Tied to the fragment lifecycle rather than the view lifecycle.
        lifecycle.addObserver(refreshTimer)
    }

    /**
     * Restores the unselected look and clears the isSelected flag that onCheckedChanged checks.
     */
    private fun resetButtonStyle(button: RadioButton) {
        button.typeface = Typeface.DEFAULT
        button.setBackgroundResource(R.drawable.button_hollow_borderless)
        button.setTextColor(ContextCompat.getColor(requireContext(), R.color.cellTitleColor))
        button.isSelected = false
    }

    /**
     * Logs the choice with the hours as a string, for example segmenthour "6", and saves the hours
     * so the next overview restores this window. It also marks the button selected and passes the
     * tick interval in milliseconds to the presenter.
     */
    private fun selectTrendSegment(button: RadioButton, trendTime: Long, interval: Long) {
        val segmenthour = trendTime.toString()
        val eventParams = mapOf(Pair("segmenthour", segmenthour))
        analyticsProvider.logEvent("retrospective_segmented_control_clicked", eventParams)

        trendHours = trendTime
        setLongPreference(requireContext(), "savedTrendTimeScale", trendHours)
        button.typeface = Typeface.DEFAULT_BOLD
        button.setBackgroundResource(R.drawable.button_underline)
        button.setTextColor(ContextCompat.getColor(requireContext(), R.color.buttonTextEnabled))
        button.isSelected = true

        sharerDetailPresenter.setInterval(interval)
    }

    /**
     * Passed as the callback when each ViewTimeline is built in callOutSetupCallback.
     */
    private inner class DateCallback : Callback<Date>
}
