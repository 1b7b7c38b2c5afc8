/*
 * Shows the followed sharers as a RecyclerView of category headers and sharer cards, loaded from
 * an activity-scoped DashboardViewModel on view creation, on every resume, on swipe and from the
 * ForegroundRepeatTimer callback. LiveData from the view model is routed into DashboardPresenter,
 * which drives the screen through DashboardViewImpl. Its showSharers passes entries to
 * DashboardAdapter, which diffs them against the previous list and time with SharerDiffCallback.
 * Each SharerViewHolder is filled by its own DashboardSummaryPresenter and sends removals to the
 * presenter, which was built with viewModel::retry and viewModel::removeSharer. Views are looked
 * up once and cached for the life of the fragment view, and the cache is emptied in onDestroyView.
 */
package com.fendaria.follow.presentation.dashboard

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.sharer.AnalyticsLogger
import app.sharer.NotificationManager2
import app.sdk.AppExecutors
import app.follow.sharing.KeyValue
import app.follow.sharing.Sharer
import app.follow.sharing.SharerSummary
import app.follow.sharing.SharingStatus
import com.fendaria.follow.presentation.BaseActivity
import com.fendaria.follow.presentation.PresentationHelpers
import com.fendaria.follow.presentation.StyleableIds
import com.fendaria.follow.presentation.ViewModelFactory
import com.fendaria.follow.presentation.detail.SharerDetailActivity
import com.fendaria.follow.presentation.settings.SharerSettingsActivity
import com.fendaria.follow.presentation.utils.AlertThresholds
import com.fendaria.follow.presentation.utils.ConsumableEvent
import com.fendaria.follow.presentation.utils.ContextResourceStrings
import com.fendaria.follow.presentation.utils.DisplayMode
import com.fendaria.follow.presentation.utils.ErrorDialogHelper
import com.fendaria.follow.presentation.utils.FetchState
import com.fendaria.follow.presentation.utils.ForegroundRepeatTimer
import com.fendaria.follow.presentation.utils.RequestStatus
import com.fendaria.follow.presentation.utils.UriBitmapLoader
import com.fendaria.follow.presentation.utils.bulkdata.BulkDataUtil
import com.fendaria.follow.presentation.utils.bulkdata.ButtonTapCallback
import com.fendaria.follow.presentation.utils.isMmolUnit
import com.fendaria.follow.presentation.widgets.SizeAwareTextView
import com.fendaria.follow.region3.mgdl.R
import app.maintenance.KeyedRepository
import dagger.android.support.DaggerFragment
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

/**
 * Hosts the dashboard list and is also the ButtonTapCallback handed to the adapter and, through
 * it, to every sharer card.
 */
class DashboardFragment : DaggerFragment(), ButtonTapCallback {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var appExecutors: AppExecutors

    @Inject
    lateinit var notificationManager: NotificationManager2

    @Inject
    lateinit var keyValueRepository: KeyedRepository<String, KeyValue>

    @Inject
    lateinit var analyticsLogger: AnalyticsLogger

    @Inject
    lateinit var bulkDataUtil: BulkDataUtil

    /**
     * Scoped to the host activity, so this fragment shares the activity's DashboardViewModel
     * instance. It is lazy because requireActivity() and the injected factory are only available
     * once the fragment is attached and injected.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(requireActivity(), viewModelFactory).get(DashboardViewModel::class.java)
    }
    /**
     * Its callback only asks the view model to refresh. It is added to the fragment lifecycle in
     * onViewCreated, and AlertThresholds.threshold is passed as its first argument.
     */
    private val foregroundRepeatTimer = ForegroundRepeatTimer(
        AlertThresholds.threshold
    ) { viewModel.refresh() }

    private lateinit var dashboardAdapter: DashboardAdapter
    private lateinit var dashboardListPresenter: DashboardPresenter

    /**
     * Resolved in onCreateView and reused by the error dialogs in DashboardViewImpl.
     */
    private var buttonTextColor = 0

    /**
     * Forwards to the host activity, which must be a BaseActivity or the cast throws.
     */
    override fun logButtonTap(name: String) {
        (activity as BaseActivity).logButtonTap(name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        buttonTextColor = ContextCompat.getColor(requireContext(), R.color.buttonTextEnabled)

        // The theme is set on the context before inflation so the layout's theme attributes
        // resolve against the saved choice. Any mode other than Night gets the light theme.
        if (PresentationHelpers.getSavedDayNightMode(requireContext()) == DisplayMode.Night.ordinal) {
            requireContext().setTheme(R.style.DarkAppTheme)
        } else {
            requireContext().setTheme(R.style.LightAppTheme)
        }

        return inflater.inflate(R.layout.dashboard_fragment, container, false)
    }


    override fun onResume() {
        super.onResume()
        viewModel.refresh() // refresh sharer list to get recent changes
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter reports button taps back to this fragment. The presenter gets the view
        // implementation plus the view model's retry and removeSharer functions as callbacks.
        dashboardAdapter = DashboardAdapter()
        dashboardAdapter.setButtonTapCallback(this)
        dashboardListPresenter = DashboardPresenter(
            DashboardViewImpl(),
            viewModel::retry,
            viewModel::removeSharer
        )
        // set progress bar color
        val color = ContextCompat.getColor(activity as DashboardActivity, R.color.settingProgressBar)
        // getView() is already set when onViewCreated runs, so findCachedView can find the spinner
        // here. SRC_IN makes the tint color replace the drawable's own color.
        val progressBar = findCachedView(R.id.progressBar) as ProgressBar
        val circleDrawable = progressBar.indeterminateDrawable
        circleDrawable.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)

        // Starts a first load; onResume asks for another refresh right after.
        viewModel.refresh()

        val refresher: SwipeRefreshLayout = findCachedView(R.id.swipeRefresh) as SwipeRefreshLayout
        // colorAccent is read from the theme chosen in onCreateView, so the pull spinner follows
        // day or night mode.
        val refresherColor = TypedValue()
        requireContext().theme.resolveAttribute(
            androidx.preference.R.attr.colorAccent,
            refresherColor,
            true
        )
        refresher.setColorSchemeResources(refresherColor.resourceId)
        // A pull goes through the presenter rather than straight to the view model.
        refresher.setOnRefreshListener {
            dashboardListPresenter.onRefreshSharers()
        }

        val dashboardList: RecyclerView = findCachedView(R.id.dashboardList) as RecyclerView
        // The list keeps a fixed size and has change animations off, so cards rebound after a time
        // change update in place without a cross-fade.
        dashboardList.setHasFixedSize(true)
        dashboardList.layoutManager = LinearLayoutManager(dashboardList.context)
        dashboardList.adapter = dashboardAdapter
        (dashboardList.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false

        // All observers use viewLifecycleOwner, so they end with the view. A null summary is
        // skipped.
        viewModel.summary.observe(viewLifecycleOwner, Observer {
            it?.let {
                dashboardListPresenter.updateDashboard(it.displayedTime, it.summaries)
            }
        })

        // The pairing is: refreshStateView to handleRefreshResult, refreshResultView to
        // handleRefreshState, removeStateView to handleLastRefresh and removeResultView to
        // handleRemoveState. Trace a LiveData by this mapping rather than by handler name.
        viewModel.refreshStateView.observe(viewLifecycleOwner, Observer {
            handleRefreshResult(it)
        })
        viewModel.refreshResultView.observe(viewLifecycleOwner, Observer { handleRefreshState(it) })
        viewModel.removeStateView.observe(viewLifecycleOwner, Observer { handleLastRefresh(it) })
        viewModel.removeResultView.observe(viewLifecycleOwner, Observer { handleRemoveState(it) })
        // Each value is a pair whose two parts are passed to the activity's logUpdateScreen.
        viewModel.lastRefreshView.observe(viewLifecycleOwner, Observer {
            (activity as BaseActivity).logUpdateScreen(it.first, it.second)
        })
        // Adds the timer to the fragment's own lifecycle, not to the view's.
        lifecycle.addObserver(foregroundRepeatTimer)
    }

    /**
     * A null from consume() skips handling. On Success the bulk notification-settings record is
     * added before the presenter processes the delete result; any other status goes only to the
     * presenter.
     */
    private fun handleRemoveState(consumable: ConsumableEvent<RequestStatus>?) {
        consumable?.consume()?.let {
            if (it == RequestStatus.Success) {
                bulkDataUtil.addAllNotificationSettingsRecord()
            }
            dashboardListPresenter.handleDeleteEvent(it)
        }
    }


    /**
     * One-shot refresh result passed to the presenter's refresh-event handling once it has been
     * consumed.
     */
    private fun handleRefreshState(consumable: ConsumableEvent<RequestStatus>?) {
        consumable?.consume()?.let {
            dashboardListPresenter.handleRefreshEvent(it)
        }
    }

    /**
     * FetchState is plain state rather than a consumable event, so each delivery is rendered
     * again, including redelivery of the last value to a newly created view.
     */
    private fun handleRefreshResult(fetchState: FetchState?) {
        fetchState?.let {
            dashboardListPresenter.renderStatus(it)
        }
    }

    /**
     * Each non-null FetchState updates the presenter's refreshing indicator.
     */
    private fun handleLastRefresh(fetchState: FetchState?) {
        fetchState?.let {
            dashboardListPresenter.updateRefreshing(it)
        }
    }

    /**
     * Passes the string and layout resource ids under the extras title and layout. Because it
     * starts through activity?, nothing happens while the fragment is detached.
     */
    private fun startHelpActivity(@StringRes textId: Int, @LayoutRes imageId: Int) {
        val intent = Intent(context, HelpInfoActivity::class.java).apply {
            putExtra("title", textId)
            putExtra("layout", imageId)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        activity?.startActivity(intent)
    }

    //Populate text values for Example Card
    private fun fillExampleCard(view: View) {

        // Fills the example card under the given root with a fixed sample name, time, reading and
        // flat trend arrow.
        view.findViewById<TextView>(R.id.nameText).apply {
            text = context.getString(R.string.example_sharer_name)
        }


        view.findViewById<TextView>(R.id.timeAgoText).apply {
            text = context.getString(R.string.example_sharer_time_ago)
        }


        // The sample reading and unit label follow the unit setting from isMmolUnit.
        if (isMmolUnit()) {
            view.findViewById<TextView>(R.id.egvText).apply {
                text = context.getString(R.string.example_sharer_mmol_egv)
            }
            view.findViewById<TextView>(R.id.egvUnitsText).apply {
                text = context.getString(R.string.egv_units_mmol)
            }
        } else {
            view.findViewById<TextView>(R.id.egvText).apply {
                text = context.getString(R.string.example_sharer_mgdl_egv)
            }
            view.findViewById<TextView>(R.id.egvUnitsText).apply {
                text = context.getString(R.string.egv_units_mgdl)
            }
        }

        view.findViewById<TextView>(R.id.trendArrow).apply {
            text = context.getString(R.string.unicode_arrow_flat)
        }

        // Check which theme is active and apply matching text colors
        if (PresentationHelpers.getSavedDayNightMode(requireContext()) == DisplayMode.Day.ordinal) {
            // Day mode gives black text to the reading, arrow and units. Every other mode uses the
            // dark-theme text color, which also tints the overflow icon and the name.
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_avatar_light)
            view.findViewById<TextView>(R.id.egvText)
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.blackText))
            view.findViewById<TextView>(R.id.trendArrow)
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.blackText))
            view.findViewById<TextView>(R.id.egvUnitsText)
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.blackText))
        } else {
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_avatar_dark)
            view.findViewById<TextView>(R.id.egvText)
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.darkThemeText))
            view.findViewById<TextView>(R.id.trendArrow)
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.darkThemeText))
            view.findViewById<TextView>(R.id.egvUnitsText)
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.darkThemeText))
            view.findViewById<ImageView>(R.id.cardOverflowMenu)
                .setColorFilter(ContextCompat.getColor(requireContext(), R.color.darkThemeText))
            view.findViewById<TextView>(R.id.nameText)
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.darkThemeText))
        }
    }


    /**
     * Returns the cached view for resId, looking it up under getView() on first use. If there is
     * no view or no such id, the non-local return gives null without storing anything, so a later
     * call tries again. Entries stay until clearViewCache, which onDestroyView calls so a
     * recreated view never gets views from the old one.
     */
    private fun findCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        return viewCache!!.getOrPut(resId) { view?.findViewById(resId) ?: return null }
    }

    /**
     * Created lazily by findCachedView; null and empty both mean no lookups have been cached yet.
     */
    private var viewCache: HashMap<Int, View?>? = null

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Holds the mixed list of category and sharer entries and the time they were computed for. It
     * is inner so its holders can reach the fragment's presenter, view model, executors and view
     * lifecycle.
     */
    inner class DashboardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Filled in place by updateSummaries and not reassigned, so SharerDiffCallback's oldList
         * is this same list object.
         */
        private var sharerSummaries: MutableList<DashboardEntry> = ArrayList()
        /**
         * Null until the first updateSummaries. onBindViewHolder asserts it non-null for sharer
         * entries, which holds because entries only arrive through updateSummaries together with a
         * time.
         */
        private var lastUpdateTime: Date? = null
        /**
         * Every egvText created by onCreateViewHolder on API 26 and above; views are added but
         * never removed.
         */
        val sizeAwareTextViews = mutableListOf<SizeAwareTextView>()
        private var buttonTapCallback: ButtonTapCallback? = null

        /**
         * When one reading text changes size, the other collected reading views get preset sizes
         * derived from it, so the cards show readings at matching sizes. A view is updated only if
         * it is not the changed view, its size differs, and the changed view's text parses as a
         * Float. Example: a change to 100 px gives the presets 100, 90, 70 and 50 px.
         */
        private val autoSizeListener = object : SizeAwareTextView.SizeChangeListener {
            @SuppressLint("RestrictedApi")
            override fun onSizeChanged(
                view: SizeAwareTextView?,
                textSizePx: Float
            ) {
                // The preset auto-size method on TextView exists from API 26, so on older versions
                // the listener does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    sizeAwareTextViews.forEach {
                        // Only follow a changed view whose text is a number
                        if (it != view && it.textSize != (view?.textSize ?: Float.MIN_VALUE)
                            && view?.text.toString().toFloatOrNull() != null
                        ) {
                            it.setAutoSizeTextTypeUniformWithPresetSizes(
                                intArrayOf(
                                    textSizePx.toInt(),
                                    (textSizePx * 0.9).toInt(),
                                    (textSizePx * 0.7).toInt(),
                                    (textSizePx * 0.5).toInt()
                                ), TypedValue.COMPLEX_UNIT_PX
                            )
                        }
                    }
                }
            }
        }

        fun setButtonTapCallback(callback: ButtonTapCallback?) {
            buttonTapCallback = callback
        }

        override fun getItemCount(): Int = sharerSummaries.size

        /**
         * The when has no else branch, so these two entry kinds are the only DashboardEntry kinds.
         * The returned ids are the companion constants.
         */
        override fun getItemViewType(position: Int): Int {
            return when (sharerSummaries[position]) {
                is DashboardEntry.CategoryEntry -> ITEM_VIEW_TYPE_CATEGORY
                is DashboardEntry.SharerSummaryEntry -> ITEM_VIEW_TYPE_SHARER
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val entry = sharerSummaries[position]

            // The holder casts rely on getItemViewType having given this position the matching
            // holder kind.
            if (entry is DashboardEntry.CategoryEntry) {
                (holder as CategoryViewHolder).bindSharerStatus(entry.category)
            } else if (entry is DashboardEntry.SharerSummaryEntry) {
                (holder as SharerViewHolder).bindSharerSummary(lastUpdateTime!!, entry.sharerSummary)
            }
        }

        /**
         * Inflates a category header or a sharer card by view type; any other type throws
         * IllegalStateException.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            if (viewType == ITEM_VIEW_TYPE_CATEGORY) {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.dashboard_category_item, parent, false)

                return CategoryViewHolder(parent.context, itemView)
            } else if (viewType == ITEM_VIEW_TYPE_SHARER) {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.dashboard_card_item, parent, false)

                // Only API 26 and above registers the listener, matching the guard inside it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    //Collect the egvText views so they can share one text size
                    itemView.findViewById<SizeAwareTextView>(R.id.egvText)?.run {
                        setListener(autoSizeListener)
                        sizeAwareTextViews.add(this)
                    }
                }

                // Card removals go to the presenter's onRemoveSharer. The holder also gets the
                // view model and viewLifecycleOwner so it can observe refresh state itself.
                return SharerViewHolder(
                    parent.context, itemView,
                    dashboardListPresenter::onRemoveSharer,
                    appExecutors,
                    buttonTapCallback,
                    viewModel,
                    viewLifecycleOwner
                )
            } else {
                throw IllegalStateException("Unknown view type")
            }
        }


        /**
         * The diff is computed before the list is cleared because the callback's oldList is
         * sharerSummaries itself; clearing first would diff against an empty list. addAll copies
         * the entries, so later changes to the caller's list do not reach the adapter.
         * dispatchUpdatesTo runs last so rebinds see both the new entries and lastUpdateTime.
         */
        fun updateSummaries(currentTime: Date, list: List<DashboardEntry>) {
            val diffResult = DiffUtil.calculateDiff(
                SharerDiffCallback(
                    oldList = sharerSummaries,
                    newList = list,
                    oldTime = lastUpdateTime,
                    newTime = currentTime
                )
            )

            sharerSummaries.clear()
            sharerSummaries.addAll(list)
            lastUpdateTime = currentTime
            diffResult.dispatchUpdatesTo(this)
        }


    }

    /**
     * Category header row. It is inner so showHelpInfo can start the fragment's help activity.
     * StatusCardPresenter is given this holder as its CardView, which the two overrides below
     * implement.
     */
    inner class CategoryViewHolder(
        context: Context,
        itemView: View
    )
        : RecyclerView.ViewHolder(itemView), StatusCardPresenter.CardView {
        private val categoryText = itemView.findViewById<TextView>(R.id.categoryText)
        private val helpImage = itemView.findViewById<ImageView>(R.id.helpImage)
        private val helpPresenter = StatusCardPresenter(this)

        init {
            expandTouchTarget(context, helpImage)
        }

        /**
         * Each bind replaces the click listener, so the help icon opens the card for the status
         * bound last. The content description inserts the status's toString() into a format
         * string.
         */
        fun bindSharerStatus(
            sharerStatus: SharingStatus
        ) {
            helpPresenter.showStatusTitle(sharerStatus)
            helpImage.contentDescription =
                String.format(
                    resources.getString(R.string.sharer_dashboard_help_icon),
                    sharerStatus.toString()
            )
            helpImage.setOnClickListener { helpPresenter.showStatusCard(sharerStatus) }
        }

        override fun setCategoryTitle(@StringRes title: Int) {
            categoryText.setText(title)
        }

        override fun showHelpInfo(@StringRes title: Int, @LayoutRes layout: Int) {
            startHelpActivity(title, layout)
        }
    }

    /**
     * Sharer card row. It is nested rather than inner, so it gets the fragment's collaborators
     * only through its constructor. DashboardSummaryPresenter fills it through the SummaryView
     * methods, and bindSharerSummary rewires its click handlers for each summary.
     */
    class SharerViewHolder(
        private val context: Context,
        itemView: View,
        private val removeSharer: (Sharer) -> Unit,
        private val appExecutors: AppExecutors,
        private val buttonTapCallback: ButtonTapCallback? = null,
        viewModel: DashboardViewModel? = null,
        lifecycleOwner: LifecycleOwner? = null
    ) : RecyclerView.ViewHolder(itemView), DashboardSummaryPresenter.SummaryView {

        private val cardHeader: ConstraintLayout =
            itemView.findViewById(R.id.cardHeader)
        private val nameText = itemView.findViewById<TextView>(R.id.nameText)
        private val timeAgoText = itemView.findViewById<TextView>(R.id.timeAgoText)
        private val sharerImage = itemView.findViewById<ImageView>(R.id.sharerImage)
        private val egvText = itemView.findViewById<TextView>(R.id.egvText)
        private val trendArrow = itemView.findViewById<TextView>(R.id.trendArrow)
        private val egvUnitsText = itemView.findViewById<TextView>(R.id.egvUnitsText)
        private val cardOverflowMenu = itemView.findViewById<ImageView>(R.id.cardOverflowMenu)

        private val cardPresenter = DashboardSummaryPresenter(this, ContextResourceStrings(context))

        /**
         * One PopupMenu per holder, anchored at END of the overflow icon and inflated once. Its
         * item listener is replaced on every bind.
         */
        private val overflowMenu =
            PopupMenu(context, cardOverflowMenu, Gravity.END, androidx.preference.R.attr.actionOverflowMenuStyle, 0).apply {
                inflate(R.menu.menu_dashboard_card)
            }

        /**
         * Carries the size choice from setGlucoseValue to setTrendArrow: empty, "re-sized" for the
         * high or low text, or a device-specific value. setTrendArrow reads it and then clears it.
         */
        private var egvSizeState: String = ""


        /**
         * Each holder observes refreshStateView for as long as the given owner lives.
         * lifecycleOwner must be non-null whenever viewModel is, or the assertion throws.
         */
        init {
            cardOverflowMenu.setOnClickListener {
                overflowMenu.show()
            }

            expandTouchTarget(context, cardOverflowMenu)

            viewModel?.refreshStateView?.observe(lifecycleOwner!!, Observer {
                it?.let {
                    cardPresenter.updateStatus(it)
                }
            })
        }


        /**
         * In mg/dL mode, everything from the locale's decimal separator onward is shown at 0.8
         * size; for example, "5.4" with a dot separator puts the span on ".4". Otherwise the high
         * and low strings are set to 45 sp, then one device model is set to 38 sp, which wins if
         * both apply, and the choice is recorded for setTrendArrow.
         */
        override fun setGlucoseValue(text: String, isMgdlUnit: Boolean) {
            //Shows the fractional part of the number smaller
            if (isMgdlUnit) {
                val spannable = SpannableString(text)
                val symbols = (NumberFormat.getNumberInstance(Locale.getDefault()) as DecimalFormat).decimalFormatSymbols
                val decimalLocation = text.indexOf(symbols.decimalSeparator)
                if (decimalLocation != -1){
                    spannable.setSpan(RelativeSizeSpan(0.8f), decimalLocation, text.length, 0)
                }
                egvText.text = spannable
            } else {
                if(text == context.getString(R.string.glucose_high) || text == context.getString(R.string.glucose_low)) {
                    egvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 45F)
                    egvSizeState = "re-sized"
                }
                //Smaller text on this device model
                if (android.os.Build.MODEL == "SM-G970U1"){
                    egvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 38F)
                    egvSizeState = "samsung-specific"
                }

                egvText.text = text
            }
        }

        //Loads Sharer image
        override fun loadSharerImage(photoUri: String?) {
            // The fallback avatar follows the saved day mode. A null or empty uri shows the
            // fallback at once and loads nothing.
            val drawable = if (PresentationHelpers.getSavedDayNightMode(context) == DisplayMode.Day.ordinal) {
                R.drawable.ic_avatar_light }
                else {
                    R.drawable.ic_avatar_dark
                }

            if (photoUri == null || photoUri == "") {
                sharerImage.setImageDrawable(ContextCompat.getDrawable(context, drawable))
                return
            }

            // The decode size comes from the two card image dimensions, converted through
            // applyDimension with the display metrics.
            val width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                context.resources.getDimension(R.dimen.dashboard_sharer_image_width),
                context.resources.displayMetrics).toInt()

            val height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                context.resources.getDimension(R.dimen.dashboard_sharer_image_height),
                context.resources.displayMetrics).toInt()

            // Decoding runs on the network IO executor, and the result is posted to the UI
            // executor as a SharerImageUpdate carrying this holder, the context and the fallback
            // drawable.
            appExecutors.runOnNetworkIo {
                val bitmap = UriBitmapLoader.loadSampledBitmap(context, photoUri, width, height)
                appExecutors.runOnUi(SharerImageUpdate(SharerImageEnv(this, context, drawable), bitmap))
            }
        }

        override fun setSharerName(text: String) {
            nameText.text = text
        }

        override fun setOverflowDescription(description: String?) {
            cardOverflowMenu.contentDescription = description
        }

        /**
         * The arrow and its tag both get the trend text, and the arrow is sized from egvSizeState:
         * 55 sp when empty, 50 sp after the high or low resize, and 35 sp otherwise. Clearing the
         * state afterward keeps one bind's choice from carrying into the next.
         */
        override fun setTrendArrow(trend: String) {
            trendArrow.text = trend
            trendArrow.tag = trend
            val textSize = when {
                egvSizeState.isEmpty() -> {
                    55F
                }
                egvSizeState == "re-sized" -> {
                    50F
                }
                else -> {
                    35F
                }
            }
            trendArrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
            egvSizeState = ""
        }


        /**
         * Colors come from the style that currentTheme resolves to. Each getColor falls back to
         * black, or to blue for the overflow icon, when the style lacks that entry. The finally
         * block recycles the TypedArray even if a lookup throws.
         */
        override fun applyThemeColors(@AttrRes currentTheme: Int) {

            val typedValue = TypedValue()
            // The attribute resolves to a style resource. Its values are read through
            // StyleableIds.STYLEABLE_ATTRS, and the numeric indices below refer to positions in
            // that array.
            context.theme.resolveAttribute(currentTheme, typedValue, true)

            val typedArray = context.theme.obtainStyledAttributes(typedValue.resourceId, StyleableIds.STYLEABLE_ATTRS)


            try {
                //Card Header and Badge colors
                cardHeader.setBackgroundColor(typedArray.getColor(StyleableIds.DEFAULT_INDEX,
                    ContextCompat.getColor(context, R.color.lightSurfaceLight)))

                val defaultBadgeColor = ContextCompat.getColor(context, R.color.black)

                val cardNameColor = typedArray.getColor(4, defaultBadgeColor)
                nameText.setTextColor(cardNameColor)

                // The no-data text gets index 6 and any other time text gets index 7. setTimeAgo
                // can set its own color, so the final color depends on which of the two calls runs
                // later.
                val defaultTimeAgo = typedArray.getColor(7, defaultBadgeColor)
                val activeTimeAgo = typedArray.getColor(6, defaultBadgeColor)
                timeAgoText.setTextColor(if (timeAgoText.text == context.getString(R.string.no_data)) activeTimeAgo else defaultTimeAgo)

                val cardTextColor = typedArray.getColor(1, defaultBadgeColor)
                egvText.setTextColor(cardTextColor)

                val cardTrendTextColor = typedArray.getColor(8, defaultBadgeColor)
                trendArrow.setTextColor(cardTrendTextColor)

                val cardMessageTextColor = typedArray.getColor(2, defaultBadgeColor)
                egvUnitsText.setTextColor(cardMessageTextColor)

                val defaultMenuColor = ContextCompat.getColor(context, R.color.blue)
                val cardIconColor = typedArray.getColor(3, defaultMenuColor)
                cardOverflowMenu.setColorFilter(cardIconColor)

            } finally {
                typedArray.recycle()
            }
        }

        /**
         * Empty text hides the view and leaves its text and color unchanged. With auto-follow the
         * text gets the positive dialog color; without it the current color is kept.
         */
        override fun setTimeAgo(text: String, autoFollowEnabled: Boolean){
            if (TextUtils.isEmpty(text)){
                timeAgoText.visibility = View.GONE
                return
            } else {
                timeAgoText.visibility = View.VISIBLE
            }
            timeAgoText.text = text
            if (autoFollowEnabled) {
                timeAgoText.setTextColor(ContextCompat.getColor(context, R.color.dialogPositive))
            }
        }

        override fun setEgvUnits(@StringRes unitDescription: Int){
            egvUnitsText.text = context.getText(unitDescription)
        }

        override fun setItemDescription(description: String?) {
            itemView.contentDescription = description
        }

        /**
         * Listeners are set on every bind so they capture this summary, not one bound earlier to
         * this reused holder.
         */
        fun bindSharerSummary(currentTime: Date, sharerSummary: SharerSummary) {
            cardPresenter.updateSummary(currentTime, sharerSummary)

            overflowMenu.setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.actionStopFollowing -> {
                        // Confirming logs the tap and passes the sharer to removeSharer. The
                        // buttons are colored after show() because AlertDialog creates its buttons
                        // only then.
                        val dialog = AlertDialog.Builder(context)
                            .setTitle(R.string.action_stop_following)
                            .setMessage(context.getString(R.string.delete_sharer_body, sharerSummary.sharer.name))
                            .setPositiveButton(R.string.action_stop_following) { _, _ ->
                                buttonTapCallback?.logButtonTap("Stop Following")
                                removeSharer(sharerSummary.sharer)
                            }
                            .setNegativeButton(R.string.cancel) { _, _ -> }
                            .show()
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.buttonTextEnabled))
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.errorBannerRed))

                        return@setOnMenuItemClickListener true
                    }
                    R.id.actionSharerSettings -> {
                        val intent = Intent(context, SharerSettingsActivity::class.java).apply {
                            putExtra("sharer_id", sharerSummary.sharer.id)
                        }
                        context.startActivity(intent)
                        return@setOnMenuItemClickListener true
                    }
                }

                return@setOnMenuItemClickListener false
            }

            // Tapping an active or disconnected card opens the detail screen when trendPermission
            // is true and the settings screen when false; trendPermission must be non-null here.
            // Not-sharing cards open settings, and any other status does nothing. The sharer id
            // travels as sharer_id.
            itemView.setOnClickListener {
                when (sharerSummary.status) {
                    SharingStatus.Active,
                    SharingStatus.Disconnected ->  {
                        val activityToOpen = if (sharerSummary.trendPermission!!) {
                            SharerDetailActivity::class.java
                        } else {
                            SharerSettingsActivity::class.java
                        }

                        Intent(context, activityToOpen).also { intent ->
                            intent.putExtra("sharer_id", sharerSummary.sharer.id)
                            context.startActivity(intent)
                        }
                    }
                    SharingStatus.NotSharing -> {
                        val intent = Intent(context, SharerSettingsActivity::class.java).apply {
                            putExtra("sharer_id", sharerSummary.sharer.id)
                        }
                        context.startActivity(intent)
                    }
                    else -> {}
                }
            }
        }

        companion object {
            /**
             * Module-internal access to a holder's private avatar view for code outside this
             * class.
             */
            internal fun getSharerImage(holder: SharerViewHolder): ImageView = holder.sharerImage
        }
    }

    /**
     * Items match by sharer id or by category value, and a sharer entry never matches a category
     * entry. Contents match only when the time is also unchanged. So on the first update, where
     * oldTime is null, and on every later time change, every kept item is reported as changed and
     * rebound.
     */
    private class SharerDiffCallback(
        private val oldList: List<DashboardEntry>,
        private val newList: List<DashboardEntry>,
        private val oldTime: Date?,
        private val newTime: Date
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        /**
         * A change of the update time alone also makes the contents differ,
         * since the time text of the sharers depends on it.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldTime == newTime && oldList[oldItemPosition] == newList[newItemPosition]
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldEntry = oldList[oldItemPosition]
            val newEntry = newList[newItemPosition]
            if (oldEntry is DashboardEntry.SharerSummaryEntry && newEntry is DashboardEntry.SharerSummaryEntry) {
                return oldEntry.sharerSummary.sharer.id == newEntry.sharerSummary.sharer.id
            } else if (oldEntry is DashboardEntry.CategoryEntry && newEntry is DashboardEntry.CategoryEntry) {
                return oldEntry.category == newEntry.category
            } else {
                return false
            }
        }
    }

    /**
     * Screen-level view that DashboardPresenter drives. Every lookup goes through findCachedView,
     * and each cast throws if the view is missing.
     */
    inner class DashboardViewImpl : DashboardPresenter.DashboardView {
        val fragment: DashboardFragment
            get() = this@DashboardFragment

        override fun setListVisible(visible: Boolean) {
            (findCachedView(R.id.dashboardList) as RecyclerView).visibility = if (visible) View.VISIBLE else View.GONE
        }

        /**
         * The example card is filled only when the empty layout is being hidden, and view!!
         * requires the fragment view to exist at that point.
         */
        override fun setEmptyListVisible(visible: Boolean) {
            (findCachedView(R.id.emptyDashboardList) as ConstraintLayout).visibility =
                if (visible) View.VISIBLE else View.GONE
            if (!visible) {
                fillExampleCard(view!!)
            }
        }

        override fun setProgressVisible(visible: Boolean) {
            (findCachedView(R.id.progressBar) as ProgressBar).visibility = if (visible) View.VISIBLE else View.GONE
        }

        override fun showSharers(
            currentTime: Date, sharerSummaryList: List<DashboardEntry>
        ) {
            dashboardAdapter.updateSummaries(currentTime, sharerSummaryList)
        }

        override fun showNoInternetDialog() {

            // The no-internet dialog is skipped while the error banner is visible. The banner must
            // exist or the assertion throws.
            if (findCachedView(R.id.errorBanner)!!.visibility != View.VISIBLE) {
                ErrorDialogHelper.showNoInternetDialog(requireContext(), buttonTextColor)
            }
        }

        override fun showServerErrorDialog() {
            ErrorDialogHelper.showServerErrorDialog(requireContext(), buttonTextColor)
        }
    }

    /**
     * View type ids shared by getItemViewType and onCreateViewHolder; only their being distinct
     * matters.
     */
    companion object {

        private const val ITEM_VIEW_TYPE_CATEGORY = 1
        private const val ITEM_VIEW_TYPE_SHARER = 2

    }
}
