/*
 * Shows one sharer's glucose detail screen. onViewCreated reads the sharer UUID from the arguments
 * and finishes the activity if it is missing. Otherwise it builds a SharerDetailPresenter whose
 * anonymous DetailView writes into this fragment's views, and forwards the view model's state,
 * overview and result LiveData to that presenter. The time-range radio buttons set selectedHours
 * and the presenter's interval, then ask the view model to refresh. The refresh timer, the range
 * buttons and swipe-to-refresh all use sharerId with !!, so they depend on onViewCreated having
 * set it; swipe-to-refresh also reads subscriptions to detect withdrawn permissions.
 */
package com.fendaria.follow.presentation.detail

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.annotation.AttrRes
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.use
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.fendaria.common.service.core.model.SubscriptionInfo
import com.fendaria.ext.timelineswimlane.TimeLineSwimLane
import com.fendaria.ext.timelineswimlane.TimeLineSwimLaneViewAdapter
import app.sharer.AnalyticsLogger
import com.fendaria.follow.core.api.FollowSubscriberService
import app.follow.sharing.KeyValue
import app.follow.sharing.SharerDetails
import app.follow.sharing.SharingStatus
import com.fendaria.follow.presentation.BaseActivity
import com.fendaria.follow.presentation.StyleableIds
import com.fendaria.follow.presentation.ViewModelFactory
import com.fendaria.follow.presentation.configureActionBar
import com.fendaria.follow.presentation.dashboard.DashboardActivity
import com.fendaria.follow.presentation.getSavedDayNightMode
import com.fendaria.follow.presentation.settings.SharerSettingsActivity
import com.fendaria.follow.presentation.utils.AlertThresholds
import com.fendaria.follow.presentation.utils.ContextResourceStrings
import com.fendaria.follow.presentation.utils.DisplayMode
import com.fendaria.follow.presentation.utils.ForegroundRepeatTimer
import com.fendaria.follow.presentation.utils.UriBitmapLoader
import app.maintenance.KeyedRepository
import app.time2.TimeSource
import app.time2.TimeSourceProvider
import app.sdk.AppExecutors
import app.sdk.CallResult
import app.sdk.callSdk
import glucose.swimlane.GlucoseSwimLanePresenter
import com.fendaria.glucose.ui.GlucoseSwimLane
import com.fendaria.graphcontainer.ui.GraphContainer
import com.fendaria.follow.region3.mgdl.R
import androidx.preference.R as PreferenceR

import kotlinx.android.synthetic.main.sharer_detail_fragment.*
import kotlinx.android.synthetic.main.sharer_detail_fragment.view.*

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit

import javax.inject.Inject

class SharerDetailFragment : dagger.android.support.DaggerFragment(), RadioGroup.OnCheckedChangeListener {

    /**
     * Scoped to the activity, so the activity and any other fragment asking with the same factory
     * get this instance; lazy so it is not built before Dagger has injected viewModelFactory.
     */
    private val viewModel: SharerDetailsViewModel by lazy {
        ViewModelProviders.of(requireActivity(), viewModelFactory).get(SharerDetailsViewModel::class.java)
    }

    /**
     * Assigned only in onViewCreated after sharerId is known, so selectHours and every observer
     * callback must run after that point.
     */
    private lateinit var sharerDetailPresenter: SharerDetailPresenter

    @Inject
    lateinit var appExecutors: AppExecutors

    @Inject
    lateinit var subscriberService: FollowSubscriberService

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var analyticsProvider: AnalyticsLogger

    /**
     * Read once in onViewCreated for the "dotTimeout" entry.
     */
    @Inject
    lateinit var keyValueRepository: KeyedRepository<String, KeyValue>

    /**
     * Casts the application context, so the application class must implement TimeSourceProvider or
     * this throws ClassCastException on first use.
     */
    private val timeSource: TimeSource by lazy {
        (requireContext().applicationContext as TimeSourceProvider).getTimeSource()
    }

    /**
     * The callback refreshes the view model with sharerId!!. The timer is attached to the
     * lifecycle only at the end of onViewCreated, after the null check on sharerId has passed.
     */
    private val refreshTimer = ForegroundRepeatTimer(AlertThresholds.threshold) {
        viewModel.refresh(sharerId!!)
    }

    /**
     * Stays null until onViewCreated reads the "sharerId" argument.
     */
    private var sharerId: UUID? = null
    /**
     * Counts how many times in a row an already-selected button was checked again; any change of
     * range resets it to 0.
     */
    private var selectionCount = 0
    /**
     * Starts at 3, so the first overview selects the three-hour range. It survives view recreation
     * for as long as this fragment instance lives.
     */
    private var selectedHours = 3L

    /**
     * Uses each button's isSelected flag, not its checked state. Only selectHours sets that flag
     * and resetButtonStyle clears it. An id that matches no button counts as not selected and
     * falls through to the one-hour branch below.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        val selected = when (checkedId) {
            oneHourButton.id -> oneHourButton.isSelected
            threeHoursButton.id -> threeHoursButton.isSelected
            sixHoursButton.id -> sixHoursButton.isSelected
            twelveHoursButton.id -> twelveHoursButton.isSelected
            twentyFourHoursButton.id -> twentyFourHoursButton.isSelected
            else -> false
        }

        // For example, checking the three-hour button twice in a row takes the count from 1 to 2,
        // and the second check returns early.
        if (selected) {
            ++selectionCount
        } else {
            selectionCount = 0
        }
        // Re-checking the already selected range does nothing.
        if (selected) return

        // Clears all five buttons first so that only the newly chosen one ends up styled and
        // flagged as selected.
        resetButtonStyle(oneHourButton)
        resetButtonStyle(threeHoursButton)
        resetButtonStyle(sixHoursButton)
        resetButtonStyle(twelveHoursButton)
        resetButtonStyle(twentyFourHoursButton)

        // Maps each button to its hours and a presenter interval. For example, six hours gives
        // TimeUnit.HOURS.toMillis(2) = 7,200,000 ms. The else branch covers the one-hour button
        // and any unknown id, giving 1 hour with 900,000 ms (15 minutes).
        when (checkedId) {
            threeHoursButton.id ->
                selectHours(threeHoursButton, 3, TimeUnit.HOURS.toMillis(1))
            sixHoursButton.id ->
                selectHours(sixHoursButton, 6, TimeUnit.HOURS.toMillis(2))
            twelveHoursButton.id ->
                selectHours(twelveHoursButton, 12, TimeUnit.HOURS.toMillis(3))
            twentyFourHoursButton.id ->
                selectHours(twentyFourHoursButton, 24, TimeUnit.HOURS.toMillis(6))
            else ->
                selectHours(oneHourButton, 1, TimeUnit.MINUTES.toMillis(15))
        }

        // Runs only after a real change of range. If the refresh posts a new overview, the
        // observer calls back in here, finds the button already selected and stops early, so the
        // two do not loop.
        viewModel.refreshSharer(sharerId!!, true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Needed so that onOptionsItemSelected receives the settings menu item.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.sharer_detail_fragment, container, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The settings item always counts as handled, even when sharerId is null and nothing
        // starts; the extra key is "sharer_id", not the "sharerId" key read from the arguments.
        return if (item.itemId == R.id.actionSharerSettings) {
            val id = sharerId
            if (id != null) {
                val intent = with(Intent(requireContext(), SharerSettingsActivity::class.java)) {
                    putExtra("sharer_id", sharerId)
                    this
                }
                startActivity(intent)
            }
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        // Records when the screen was left and logs the hide event under SCREEN_NAME. The cast
        // fails if the fragment is hosted by any activity other than SharerDetailActivity.
        val activity = activity as SharerDetailActivity
        activity.leaveTime = activity.timeSource.now()
        activity.setScreenName(SCREEN_NAME)
        activity.logDisplayScreenEvent(false)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        val activity = activity as SharerDetailActivity
        // Mirrors onPause: stamps the entry time and logs the display event as shown.
        activity.enterTime = activity.timeSource.now()
        activity.setScreenName(SCREEN_NAME)
        activity.logDisplayScreenEvent(true)
        // The listener is attached here, not in onViewCreated. The overview observer calls
        // onCheckedChanged directly and does not depend on it.
        radioGroup.setOnCheckedChangeListener(this)
        // onViewCreated runs before the first onResume, so sharerId is already set here unless the
        // activity is finishing.
        sharerId?.let { viewModel.refresh(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = activity as SharerDetailActivity

        val toolbar = view.findViewById<Toolbar>(R.id.fragmentToolbar)
        // Makes the fragment's own toolbar the activity's action bar before configureActionBar
        // styles it.
        activity.setSupportActionBar(toolbar)
        configureActionBar(activity.supportActionBar)

        // as? gives null both when the argument is missing and when it is not a UUID. The early
        // return then leaves the presenter, the observers and the timer unset.
        sharerId = arguments?.getSerializable("sharerId") as? UUID

        if (sharerId == null) {
            requireActivity().finish()
            return
        }

        // Tint the indeterminate progress bar.
        val color = ContextCompat.getColor(activity, R.color.settingProgressBar)
        // SRC_IN replaces the spinner drawable's colours with the settingProgressBar colour.
        requireView().findViewById<ProgressBar>(R.id.progressBar).indeterminateDrawable.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)

        val context = requireContext()
        // The glucose swim lane view is looked up twice: once wrapped in GlucoseSwimLanePresenter
        // and once passed in directly.
        sharerDetailPresenter = SharerDetailPresenter(
            context = context,
            resourceProvider = ContextResourceStrings(requireContext()),
            glucoseSwimLaneView = GlucoseSwimLanePresenter(
                requireView().findViewById<GlucoseSwimLane>(R.id.glucoseSwimLane)),
            timelineSwimLaneView = TimeLineSwimLaneViewAdapter(
                requireView().findViewById<TimeLineSwimLane>(R.id.timeLineSwimLane)),
            glucoseSwimLane = requireView().findViewById<GlucoseSwimLane>(R.id.glucoseSwimLane),
            labelSize = resources.getDimension(R.dimen.graph_x_axis_label_font_size),
            detailView = object : SharerDetailPresenter.DetailView {
                override fun setHeaderAttr(@AttrRes attrId: Int) {
                    val typedValue = TypedValue()
                    val themeResources = requireContext()

                    // Resolves the theme attribute to a style resource id; the style is then read
                    // through StyleableIds.STYLEABLE_ATTRS.
                    themeResources.theme.resolveAttribute(attrId, typedValue, true)

                    // use recycles the TypedArray after the block. Each getColor index is a
                    // position within STYLEABLE_ATTRS, and lightSurfaceLight or black is the
                    // fallback when the style does not define that entry.
                    themeResources.theme.obtainStyledAttributes(
                            typedValue.resourceId, StyleableIds.STYLEABLE_ATTRS).use {

                        // The card, the glucose block and the graph container all take the same
                        // DEFAULT_INDEX colour.
                        requireView().findViewById<CardView>(R.id.sharerData).setBackgroundColor(
                                it.getColor(
                                        StyleableIds.DEFAULT_INDEX,
                                        ContextCompat.getColor(themeResources, R.color.lightSurfaceLight)))
                        requireView().findViewById<View>(R.id.glucoseData).setBackgroundColor(
                                it.getColor(
                                        StyleableIds.DEFAULT_INDEX,
                                        ContextCompat.getColor(themeResources, R.color.lightSurfaceLight)))
                        requireView().findViewById<GraphContainer>(R.id.graphContainer).setBackgroundColor(
                                it.getColor(
                                        StyleableIds.DEFAULT_INDEX,
                                        ContextCompat.getColor(themeResources, R.color.lightSurfaceLight)))

                        // Each text view reads its own index from the same style; only the sharer
                        // name's colour is kept in a local first.
                        val themeAttr1 =
                                it.getColor(5, ContextCompat.getColor(themeResources, R.color.black))
                        requireView().findViewById<TextView>(R.id.sharerName).setTextColor(themeAttr1)
                        requireView().findViewById<TextView>(R.id.timeAgoText).setTextColor(
                                it.getColor(7, ContextCompat.getColor(themeResources, R.color.black)))
                        requireView().findViewById<TextView>(R.id.egvText).setTextColor(
                                it.getColor(1, ContextCompat.getColor(themeResources, R.color.black)))
                        requireView().findViewById<TextView>(R.id.egvUnitsText).setTextColor(
                                it.getColor(2, ContextCompat.getColor(themeResources, R.color.black)))
                        requireView().findViewById<TextView>(R.id.trendArrow).setTextColor(
                                it.getColor(8, ContextCompat.getColor(themeResources, R.color.black)))
                    }
                }

                override fun setUrgentLowBanner(isUrgent: Boolean) {
                    // Checks run in a fixed order, and the first match decides the banner text. No
                    // network comes first, then disabled notifications, then the urgent flag. An
                    // urgent low therefore shows only while connected with notifications on, and
                    // the banner is hidden only when all three checks fail.
                    val connectivityManager = requireContext().applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val networkInfo = connectivityManager.activeNetworkInfo

                    if (networkInfo == null || !networkInfo.isConnected) {
                        requireView().findViewById<View>(R.id.errorBanner).visibility = View.VISIBLE
                        errorBanner.errorText.text = getString(R.string.error_banner_no_internet)

                    } else if (!NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()) {
                        requireView().findViewById<View>(R.id.errorBanner).visibility = View.VISIBLE
                        errorBanner.errorText.text = getString(R.string.notifications_off_text)

                    } else if (isUrgent) {
                        requireView().findViewById<View>(R.id.errorBanner).visibility = View.VISIBLE
                        errorBanner.errorText.text = getString(R.string.urgent_low)

                    } else {
                        requireView().findViewById<View>(R.id.errorBanner).visibility = View.GONE
                    }
                }

                override fun setTimeText(timeAgo: String) {
                    // Sets only the spoken description; the visible text of timeAgoText is written
                    // by setValue and setEnabled.
                    requireView().findViewById<TextView>(R.id.timeAgoText).contentDescription = timeAgo
                }

                override fun setTrendArrow(arrow: String) {
                    requireView().findViewById<TextView>(R.id.trendArrow).text = arrow
                }

                override fun setMinorText(text: String) {
                    // The presenter's minor text goes into the units field below the value.
                    requireView().findViewById<TextView>(R.id.egvUnitsText).text = text
                }

                override fun setContentDescription(accessibilityDetail: String?) {
                    requireView().findViewById<View>(R.id.glucoseData).contentDescription =
                        accessibilityDetail
                }

                override fun setScreenContentDescription(description: String?) {
                    // view is the root passed to onViewCreated, so this labels the whole screen.
                    view.contentDescription = description
                }

                override fun setSharerName(name: String) {
                    requireView().findViewById<TextView>(R.id.sharerName).text = name
                }

                override fun setSharerImage(imageUri: String?) {
                    val context = requireContext()
                    val defaultDrawableId: Int
                    // The default avatar follows the saved day/night mode: the light drawable only
                    // when it equals DisplayMode.Day's ordinal, and the dark one for every other
                    // value.
                    val savedMode = getSavedDayNightMode(context)
                    val dayDrawable = savedMode == DisplayMode.Day.ordinal
                    if (dayDrawable) {
                        defaultDrawableId = R.drawable.ic_avatar_light
                    } else {
                        defaultDrawableId = R.drawable.ic_avatar_dark
                    }
                    // Null and empty URIs both show the default avatar at once, with no background
                    // work.
                    if (imageUri == null || imageUri == "") {
                        view.findViewById<ImageView>(R.id.sharerImage).setImageDrawable(
                            ContextCompat.getDrawable(context, defaultDrawableId))
                    } else {

                        // Treats the value getDimension returns as dip and scales it by display
                        // density, then toInt truncates. At density 2.0, a value of 40 gives 80
                        // pixels.
                        val width =
                                TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP,
                                        context.resources.getDimension(R.dimen.sharer_detail_sharer_image_width),
                                        context.resources.displayMetrics).toInt()

                        val height =
                                TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP,
                                        context.resources.getDimension(R.dimen.sharer_detail_sharer_image_height),
                                        context.resources.displayMetrics).toInt()

                        // Decode the avatar off the main thread, then show it on the UI thread.
                        appExecutors.runOnDiskIo {
                            // Runs on the disk executor; the decoded bitmap is passed to
                            // SharerImageBinder, along with the view, context and default drawable
                            // id, and posted to the UI thread.
                            val bitmap = UriBitmapLoader.loadSampledBitmap(context, imageUri, width, height)

                            appExecutors.runOnUi(SharerImageBinder(view, context, defaultDrawableId, bitmap))
                        }
                    }
                }

                override fun setValueStyled(value: String, predicted: Boolean) {
                    // For predicted values, the part from the locale's decimal separator to the
                    // end is drawn at 80% size. With a '.' separator, "5.4" shrinks ".4"; a value
                    // with no separator stays unstyled.
                    val text =
                            if (predicted) {
                                SpannableString(value).apply {
                                    val symbols = NumberFormat.getNumberInstance(Locale.getDefault()) as DecimalFormat
                                    val decimalSeparator = symbols.decimalFormatSymbols.decimalSeparator
                                    val decimalIndex = value.indexOf(decimalSeparator)
                                    if (decimalIndex != -1) {
                                        this.setSpan(RelativeSizeSpan(0.80f),
                                                decimalIndex, value.length, 0)
                                    }
                                }
                            } else {
                                value
                            }

                    glucoseData.egvText.text = text
                    // This is the full display height in pixels from the system resources,
                    // compared below against 2000.
                    val heightPixels = Resources.getSystem().displayMetrics.heightPixels
                    requireView().findViewById<TextView>(R.id.timeAgoText)
                            .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
                    glucoseData.egvUnitsText
                            .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
                    // HIGH/LOW labels get smaller sizes than numbers: 65/55 dip if the label is
                    // longer than 4 characters, else 85/75. Numeric values get 95/85.
                    if (value == getString(R.string.glucose_high)
                            || value == getString(R.string.glucose_low)) {
                        if (value.length > 4) {
                            requireView().findViewById<TextView>(R.id.egvText)
                                    .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 65f)
                            requireView().findViewById<TextView>(R.id.trendArrow)
                                    .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 55f)
                        } else {
                            requireView().findViewById<TextView>(R.id.egvText)
                                    .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 85f)
                            requireView().findViewById<TextView>(R.id.trendArrow)
                                    .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 75f)
                        }
                    } else {
                        requireView().findViewById<TextView>(R.id.egvText)
                                .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 95f)
                        requireView().findViewById<TextView>(R.id.trendArrow)
                                .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 85f)
                    }
                    // Shrink the text on short screens while the error banner takes space.
                    if (heightPixels < 2000) {
                        // Reads the banner visibility as last set by setUrgentLowBanner. A banner
                        // shown after this call does not shrink the text until the next
                        // setValueStyled.
                        if (requireView().findViewById<View>(R.id.errorBanner).visibility == View.VISIBLE) {
                            requireView().findViewById<TextView>(R.id.timeAgoText)
                                    .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                            requireView().findViewById<TextView>(R.id.egvText)
                                    .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 60f)
                            requireView().findViewById<TextView>(R.id.trendArrow)
                                    .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50f)
                            requireView().findViewById<TextView>(R.id.timeAgoText)
                                    .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                            glucoseData.egvUnitsText.setTextSize(
                                    TypedValue.COMPLEX_UNIT_DIP, 14f)
                        }
                    }
                }

                override fun setValue(value: String) {
                    requireView().findViewById<TextView>(R.id.timeAgoText).text = value
                    // Only the exact updatingText string shows the spinner; glucoseData goes
                    // INVISIBLE so its layout space is kept. Any other text shows the data and the
                    // range buttons.
                    if (value == getString(R.string.updatingText)) {
                        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                        requireView().findViewById<View>(R.id.glucoseData).visibility = View.INVISIBLE
                    } else {
                        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
                        requireView().findViewById<View>(R.id.glucoseData).visibility = View.VISIBLE
                        requireView().findViewById<RadioGroup>(R.id.radioGroup).visibility = View.VISIBLE
                    }
                }

                override fun setDetailState(gotData: Boolean, unit: String, detail: SharerDetails) {

                    // A Disconnected status shows the value block even without data. Otherwise,
                    // with no data, the value and arrow hide, the no-data alert shows, and the
                    // time text is removed from layout with GONE.
                    if (gotData || detail.status == SharingStatus.Disconnected) {

                        glucoseData.egvText.visibility = View.VISIBLE
                        glucoseData.trendArrow.visibility =
                                View.VISIBLE
                        glucoseData.noDataAlert.visibility = View.INVISIBLE
                        glucoseData.egvUnitsText.typeface =
                                Typeface.DEFAULT
                        requireView().findViewById<TextView>(R.id.timeAgoText).visibility = View.VISIBLE
                    } else {
                        glucoseData.trendArrow.visibility =
                                View.INVISIBLE
                        glucoseData.egvText.visibility =
                                View.INVISIBLE
                        glucoseData.egvUnitsText.typeface =
                                Typeface.DEFAULT_BOLD
                        glucoseData.egvUnitsText.setTextSize(
                                TypedValue.COMPLEX_UNIT_DIP, 18f)
                        requireView().findViewById<TextView>(R.id.timeAgoText).visibility = View.GONE
                        glucoseData.noDataAlert.visibility = View.VISIBLE
                    }

                    // The unit text is set and shown in both branches.
                    glucoseData.egvUnitsText.text = unit
                    glucoseData.egvUnitsText.visibility = View.VISIBLE
                }

                override fun setEnabled(enabled: Boolean) {
                    // Touches the swipe spinner only while it is already spinning. enabled false
                    // stops it; enabled true leaves it spinning.
                    if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing) {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = enabled
                    }
                    // Writes the updating text directly rather than through setValue, so
                    // glucoseData keeps its current visibility here.
                    if (enabled) {
                        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.timeAgoText).text = getString(R.string.updatingText)
                    } else {
                        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    }
                }

                override fun clearValues() {

                    // Same as the no-data branch of setDetailState, except that timeAgoText stays
                    // VISIBLE.
                    glucoseData.egvText.visibility =
                            View.INVISIBLE
                    glucoseData.trendArrow.visibility =
                            View.INVISIBLE
                    glucoseData.egvUnitsText.typeface =
                            Typeface.DEFAULT_BOLD
                    glucoseData.egvUnitsText.setTextSize(
                            TypedValue.COMPLEX_UNIT_DIP, 18f)
                    requireView().findViewById<TextView>(R.id.timeAgoText).visibility = View.VISIBLE
                    glucoseData.noDataAlert.visibility =
                            View.VISIBLE
                    glucoseData.egvUnitsText.visibility =
                            View.VISIBLE
                }

            }
        )

        // A one-hour default interval, which stays in place until the first overview selects a
        // range through selectHours.
        sharerDetailPresenter.setInterval(TimeUnit.HOURS.toMillis(1))
        // When the key or its value is absent, setRefreshSeconds is not called and the presenter
        // keeps whatever it already had.
        val streamingTimeOut = keyValueRepository.get("dotTimeout") as KeyValue?
        val timeInMillis = streamingTimeOut?.value
        timeInMillis?.let {
            // toInt on the stored value; a value that does not convert throws here during view
            // creation.
            val millis = it.toInt()
            sharerDetailPresenter.setRefreshSeconds(millis)
        }

        // LiveData hands the latest value to each new observer, so loading before observing does
        // not lose the result.
        viewModel.loadOverview(sharerId!!)

        viewModel.state.observe(this, Observer {
            if (it != null) {
                sharerDetailPresenter.onStatusChanged(it)
            }
        })

        // Null overviews and overviews without sharer details are ignored.
        viewModel.overview.observe(this, Observer {
            if (it == null) return@Observer
            if (it.sharerDetails != null) {
                // The details are drawn with the current selectedHours before the matching button
                // is re-selected.
                sharerDetailPresenter.showSharerDetails(it.displayedTime, it.sharerDetails, selectedHours)
                // Re-applies the stored range so the button styling and the presenter interval
                // match selectedHours; values outside 3, 6, 12 and 24 fall back to one hour.
                when (selectedHours) {
                    3L -> onCheckedChanged(radioGroup, radioGroup.findViewById<RadioButton>(R.id.threeHoursButton).id)
                    6L -> onCheckedChanged(radioGroup, radioGroup.findViewById<RadioButton>(R.id.sixHoursButton).id)
                    12L -> onCheckedChanged(radioGroup, radioGroup.findViewById<RadioButton>(R.id.twelveHoursButton).id)
                    24L -> onCheckedChanged(radioGroup, radioGroup.findViewById<RadioButton>(R.id.twentyFourHoursButton).id)
                    else -> onCheckedChanged(radioGroup, radioGroup.findViewById<RadioButton>(R.id.oneHourButton).id)
                }
            }
        })

        // Passes both parts of the pair unchanged to the activity's update logging; the cast needs
        // a BaseActivity host.
        viewModel.lastUpdated.observe(this, Observer {
            (activity as BaseActivity).logUpdateScreen(it.first, it.second)
        })

        viewModel.result.observe(this, Observer {
            // Forwarded only when consume() yields a value, stamped with the current time from
            // timeSource.
            it?.consume()?.let {
                sharerDetailPresenter.onConnectionEvent(it, timeSource.now())
            }
        })

        val swipeLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        val typeValue = TypedValue()
        // Resolves colorAccent from the theme so the swipe spinner uses the accent colour
        // resource.
        requireContext().theme.resolveAttribute(PreferenceR.attr.colorAccent, typeValue, true)
        swipeLayout.setColorSchemeResources(typeValue.resourceId)

        swipeLayout.setOnRefreshListener {

            // Passes false, unlike the true passed after a range change.
            viewModel.refreshSharer(sharerId!!, false)
            // Reads the subscriptions through the SDK wrapper; the result arrives in
            // permissionCheckCallback.
            callSdk(this::permissionCheckCallback, analyticsProvider) { it ->
                subscriberService.readSubscriptions(it)}

        }

        // Attaching last means the timer's callback can only fire once sharerId is known.
        lifecycle.addObserver(refreshTimer)
    }

    // Leaves for the dashboard once the sharer has withdrawn all permissions.
    private fun permissionCheckCallback(result: CallResult) {
        // Casts the successful value to List<SubscriptionInfo> without a check. Each entry with
        // this sharer's id and zero permissions starts one DashboardActivity. Other results do
        // nothing, and this activity is not finished here.
        if (result is CallResult.Success<*>) {
            (result.value as List<SubscriptionInfo>).forEach { subscription ->
                if (subscription.subscriptionId == sharerId && subscription.permissions == 0) {
                    val intent = Intent(requireContext(), DashboardActivity::class.java)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Created on first lookup and emptied in onDestroyView.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Looks a view of this fragment up once and keeps it; null while the fragment has no view.
     */
    fun findCachedViewById(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // The return inside getOrPut exits the function without storing anything. A lookup made
        // while there is no view, or for an id that is not found, is therefore retried on the next
        // call.
        return viewCache!!.getOrPut(resId) { view?.findViewById(resId) ?: return null }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache drops views of the destroyed hierarchy, so a new view tree is looked
        // up afresh.
        viewCache?.clear()
    }

    private fun resetButtonStyle(button: RadioButton) {
        button.typeface = Typeface.DEFAULT
        button.setBackgroundResource(R.drawable.button_hollow_borderless)
        button.setTextColor(ContextCompat.getColor(requireContext(), R.color.cellTitleColor))
        // Clearing isSelected is what lets onCheckedChanged treat this button as a new choice next
        // time.
        button.isSelected = false
    }

    private fun selectHours(button: RadioButton, hours: Long, interval: Long) {
        // Logs the chosen hours as a string under "segmenthour" every time a range is applied,
        // including re-selections triggered by the overview observer.
        analyticsProvider.logEvent("portrait_segmented_control_clicked", mapOf(Pair("segmenthour", hours.toString())))
        selectedHours = hours
        button.typeface = Typeface.DEFAULT_BOLD
        button.setBackgroundResource(R.drawable.button_underline)
        button.setTextColor(ContextCompat.getColor(requireContext(), R.color.buttonTextEnabled))
        button.isSelected = true
        // Uses sharerDetailPresenter, so this must not run before onViewCreated has built it.
        sharerDetailPresenter.setInterval(interval)
    }

    companion object {
        /**
         * The same name is set on both pause and resume, so both display events are logged under
         * it.
         */
        private const val SCREEN_NAME = "Trend Graph Screen"
    }
}
