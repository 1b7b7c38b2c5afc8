package com.fendaria.follow.presentation

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.WindowManager
import app.sharer.AccountManager
import app.sharer.AppConfig
import app.sharer.NotificationManager2
import app.sharer.NotificationModel
import app.compat.AppCompatManager
import app.maintenance.DisplayRepository
import app.maintenance.KeyedRepository
import app.sdk.AppExecutors
import app.sdk.CallResult
import app.follow.sharing.KeyValue
import app.time2.SystemClock
import app.time2.TimeSource
import com.fendaria.bulk.core.models.internal.UserActivityRecord
import com.fendaria.follow.database.realm.RealmKeyValueStore
import com.fendaria.follow.database.realm.sharer.SharerRealmStore
import com.fendaria.follow.presentation.app_compat.AppCompatActivityTracker
import com.fendaria.follow.presentation.app_compat.SplashScreenActivity
import com.fendaria.follow.presentation.dashboard.HelpInfoActivity
import com.fendaria.follow.presentation.detail.SharerDetailActivity
import com.fendaria.follow.presentation.invitations.InvitationActivity
import com.fendaria.follow.presentation.menu.WebViewActivity
import com.fendaria.follow.presentation.pruning.PruneSharerEmitter
import com.fendaria.follow.presentation.pruning.event.PruneSharerEvent
import com.fendaria.follow.presentation.utils.bulkdata.AppCompatLog
import com.fendaria.follow.presentation.utils.bulkdata.AlertScreenLog
import com.fendaria.follow.presentation.utils.bulkdata.BannerEventLog
import com.fendaria.follow.presentation.utils.bulkdata.BulkDataUtil
import com.fendaria.follow.presentation.utils.bulkdata.ButtonTapLog
import com.fendaria.follow.presentation.utils.bulkdata.DisplayScreenLog
import com.fendaria.follow.presentation.utils.bulkdata.NotificationLog
import com.fendaria.follow.presentation.utils.bulkdata.UpdateScreenLog
import com.fendaria.follow.region3.mgdl.R
import com.google.gson.Gson
import io.reactivex.Observer
import java.util.Date
import java.util.UUID
import javax.inject.Inject

/**
 * Base for all Activities
 */
abstract class BaseActivity : dagger.android.support.DaggerAppCompatActivity() {
    @Inject
    lateinit var bulkDataUtil: BulkDataUtil

    @Inject
    lateinit var timeSource: TimeSource

    @Inject
    lateinit var account: AccountManager

    @Inject
    lateinit var appExecutors: AppExecutors

    @Inject
    lateinit var sharerRepository: DisplayRepository

    @Inject
    lateinit var notificationAction: NotificationManager2

    @Inject
    lateinit var appReOpenLifecycleCallback: AppCompatActivityTracker

    @Inject
    lateinit var appCompat: AppCompatManager

    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var appConfig: AppConfig

    @Inject
    lateinit var repository: KeyedRepository<String, KeyValue>

    @Inject
    lateinit var followEventBusProvider: PruneSharerEmitter

    /**
     * System time upon entering this screen
     */
    lateinit var enterTime: Date

    /**
     * System time upon leaving this screen
     */
    lateinit var leaveTime: Date

    /**
     * Alert type of the notification opened on the sharer detail screen
     */
    private lateinit var logNotificationType: String

    /**
     * Override by each Activity to supply the name to display for Bulk Data view
     * of screen navigation
     *
     * @return name to display for the current screen
     */
    abstract fun getPageName(): String

    companion object {
        /**
         * When the webview is displayed it may have a few different
         * screen name variations. This method will determine the
         * name of the screen based on which doorway was used to enter
         * the webview.
         *
         * @param activity the activity whose screen name is built
         * @return full name of the screen for bulk data
         */
        fun getScreenName(activity: BaseActivity): String {
            // Delegates to the private builder so code outside the activity can get the same name
            // used in its screen records.
            return activity.buildScreenName()
        }

        /**
         * Log stored notification
         * After Acknowledging a notification we should log to bulk data.
         * @param base the activity logging the acknowledgement
         * @param result result of the acknowledgement (displayed in bulk data as an error)
         */
        fun logStoredNotification(base: BaseActivity, result: CallResult) {
            // logNotificationType is only assigned in onResume of a SharerDetailActivity opened
            // from a notification; reading it before then throws
            // UninitializedPropertyAccessException. The injected TimeSource must be a SystemClock
            // or the cast throws.
            val currentTime = (base.timeSource as SystemClock).now()
            val message = NotificationLog(
                base.logNotificationType,
                "Notification",
                null,
                result.toString()
            )
            val messageJson = base.gson.toJson(message)

            val record = UserActivityRecord("1.0", currentTime, "Notification", messageJson, "Acknowledged")
            base.bulkDataUtil.add(record)
        }
    }

    /**
     * Falls back to getPageName() when no doorway extra matches. Each later match overwrites an
     * earlier one, so the order of these checks decides the name when several extras are set.
     */
    private fun buildScreenName(): String {
        var screenName = getPageName()
        if (this is WebViewActivity) {
            // getIntExtra defaults to 0, which matches none of the title resource IDs, so a
            // missing title leaves the page name unchanged.
            if (intent.getBooleanExtra("from_help", false)) {
                if (intent.getIntExtra("webViewTitle", 0) == R.string.about_menu_faqs_title) {
                    screenName = "Help Menu - Frequently Asked Questions Screen"
                }
                if (intent.getIntExtra("webViewTitle", 0) == R.string.about_menu_safety_statement_title) {
                    screenName = "Help Menu - Safety Statement Screen"
                }
                if (intent.getIntExtra("webViewTitle", 0) == R.string.about_menu_ifu_title) {
                    screenName = "Help Menu - Instructions for Use Screen"
                }
            }

            if (intent.getBooleanExtra("from_faq", false)) {
                screenName = "FAQ Menu - ${intent.getStringExtra("webViewUrl")}"
            }

            if (intent.getBooleanExtra("from_contact", false) &&
                intent.getIntExtra("webViewTitle", 0) == R.string.about_menu_online_support
            ) {
                screenName = "Contact Menu - Online Support Screen"
            }

            if (intent.getBooleanExtra("from_about", false)) {
                if (intent.getIntExtra(
                        "webViewTitle",
                        0
                    ) == R.string.about_menu_terms_of_use_title
                ) {
                    screenName = "About Menu - Terms of Use Screen"
                }
                if (intent.getIntExtra(
                        "webViewTitle",
                        0
                    ) == R.string.about_menu_privacy_policy_title
                ) {
                    screenName = "About Menu - Privacy Policy Screen"
                }
            }
        } else if (this is HelpInfoActivity) {
            // With no extras the title is null and matches no category.
            val title = intent.extras?.getInt("title")
            if (title == R.string.category_active) {
                screenName = "Sharer Status Information - Active Screen"
            }
            if (title == R.string.category_disconnected) {
                screenName = "Sharer Status Information - Disconnected Screen"
            }
            if (title == R.string.category_not_sharing) {
                screenName = "Sharer Status Information - Not Sharing Screen"
            }
            if (title == R.string.category_removed_by_sharer) {
                screenName = "Sharer Status Information - Removed by Sharer Screen"
            }
        }
        return screenName
    }

    override fun attachBaseContext(newBase: Context) {
        // DENSITY_DEVICE_STABLE exists only from API 24, so older devices keep the density the
        // system reports.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // we always want the same display-metrics
            val dm: DisplayMetrics = newBase.resources.displayMetrics
            val configuration: Configuration = newBase.resources.configuration

            val same =
                dm.densityDpi == DisplayMetrics.DENSITY_DEVICE_STABLE
            if (!same) {
                // Pinning densityDpi before super.attachBaseContext makes the activity's resources
                // use the stable density. A user display-size change then does not rescale
                // layouts.
                dm.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE
                configuration.densityDpi = dm.densityDpi
            }
        }

        super.attachBaseContext(newBase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val context: Context? = baseContext

        // create new resources configuration
        val newConfig: Configuration = context!!.resources.configuration

        // always set your initial font scale
        newConfig.fontScale = 1f

        // create new resources display metrics
        val newMetrics: DisplayMetrics = context.resources.displayMetrics
        val windowManager =
            getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Refreshes the shared metrics from the current display before they are pushed back with
        // the pinned configuration.
        windowManager.defaultDisplay.getMetrics(newMetrics)

        // correct the scaled density, which may have been updated when the
        // font scale changed
        newMetrics.scaledDensity = newConfig.fontScale * newMetrics.density
        context.resources.updateConfiguration(newConfig, newMetrics)
    }

    override fun onPause() {
        // leaveTime must be set before logDisplayScreenEvent(false), which measures the stay as
        // leaveTime minus enterTime.
        leaveTime = (timeSource as SystemClock).now()
        // InvitationActivity and SharerDetailActivity get no automatic Entering or Leaving record
        // from this base class.
        if (this !is InvitationActivity && this !is SharerDetailActivity) {
            logDisplayScreenEvent(false)
        }

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // enterTime is set on every resume, so the duration logged on the next pause covers only
        // the latest visible period.
        enterTime = (timeSource as SystemClock).now()
        if (this !is InvitationActivity && this !is SharerDetailActivity) {
            logDisplayScreenEvent(true)
        }

        // log the device info when an AppCompat check is due or on the splash screen
        if (appCompat.isCheckDue() || this is SplashScreenActivity) {
            bulkDataUtil.addDeviceInfoRecord()
        }

        // Acknowledge the notification this screen was opened from
        if (this.intent.getBooleanExtra("from_notification", false)) {
            if (this is SharerDetailActivity) {
                // Retrieve the NotificationModel from the intent
                val notificationJson = (this as SharerDetailActivity).intent.getStringExtra("notification_model")
                // The intent must carry a JSON NotificationModel under "notification_model"
                // whenever "from_notification" is set on this screen.
                val notificationModel = gson.fromJson(notificationJson, NotificationModel::class.java)
                logNotificationType = notificationModel.alertType
                // acknowledge the single notification we got here
                notificationAction.acknowledgeSingleAlert(
                    notificationModel.notificationID,
                    notificationModel.subscriptionID,
                    LogAcknowledgeSingleEventReference(this)
                )

                // acknowledge all notifications for this sharer by using the nil UUID
                val nilGuid: UUID = UUID.fromString("00000000-0000-0000-0000-000000000000")
                notificationAction.acknowledgeSingleAlert(
                    nilGuid,
                    notificationModel.subscriptionID,
                    LogAcknowledgeAllForSharerEventReference(this)
                )

                (this as SharerDetailActivity).intent.removeExtra("from_notification")
            } else {
                // acknowledge all notifications
                notificationAction.acknowledgeAllAlerts(LogAcknowledgeAllEventReference(this))
                // Cleared for the same reason, so acknowledgeAll runs once per notification launch
                // and not on every resume.
                this.intent.removeExtra("from_notification")
            }
        }

        // start observing the event bus if this screen supplies an observer
        notificationObserver?.let {
            // This runs on every resume, so subclasses that return an observer are handed to the
            // emitter again each time.
            followEventBusProvider.observe(it)
        }
    }

    /**
     * This method Log AppCompat Info
     */
    fun logAppCompatInfo() {
        val currentTime: Date = (timeSource as SystemClock).now()
        val appCompatRuntimeInfo = (repository as RealmKeyValueStore).get("AppCompatRuntimeInfo")?.value
            ?: ""
        // Nothing is logged when no runtime info has been stored.
        if (appCompatRuntimeInfo.isNotBlank()) {
            // The stored value must contain '{'. Text before the first brace is dropped and single
            // quotes are removed, so "x {'a':1}" becomes "{a:1}".
            val formattedAppCompatRuntimeInfo = appCompatRuntimeInfo.substring(appCompatRuntimeInfo.indexOf('{'))
                .replace("'", "")
            val appCompatValidity = (repository as RealmKeyValueStore).get("AppCompatValidity")?.value
            val appCompatMessageId = (repository as RealmKeyValueStore).get("AppCompatMessageId")?.value
            val appCompatMessage = (repository as RealmKeyValueStore).get("AppCompatMessage")?.value
            val appCompatUpgradeUrl = (repository as RealmKeyValueStore).get("AppCompatUpgradeUrl")?.value
            val appCompatMoreInfoUrl = (repository as RealmKeyValueStore).get("AppCompatMoreInfoUrl")?.value
            val guid: String = appConfig.appGuid.toString()
            val appCompatInfo = AppCompatLog(
                runtimeInfo = formattedAppCompatRuntimeInfo,
                validityName = appCompatValidity,
                messageId = appCompatMessageId,
                message =  appCompatMessage,
                upgradeUrl = appCompatUpgradeUrl,
                moreInfoUrl = appCompatMoreInfoUrl,
                appGuid = guid
            )
            val messageJson = gson.toJson(appCompatInfo)
            val appCompatRecord = UserActivityRecord("1.0", currentTime, "AppCompat", messageJson, "Sent")
            bulkDataUtil.add(appCompatRecord)
        }
    }

    /**
     * This method Log Update Screen Action
     *
     * @param systemStartTime Date of the logging call of the periodic background update.
     * @param periodic true if this update is a periodic background update, false if a
     * responsive foreground update
     */
    fun logUpdateScreen(systemStartTime: Date, periodic: Boolean) {
        // The realm reads and the record write run on the disk IO executor, not the calling
        // thread.
        appExecutors.runOnDiskIo{
            val dialogClass = javaClass.simpleName
            val screenName = getScreenName(this)
            val numberOfSharers: Int = (sharerRepository as SharerRealmStore).sharerIds.size

            // The EGV info is read and then removed, so each stored value is logged with one
            // update only; an absent value logs as an empty string.
            val updateEgvInfo =
                (repository as RealmKeyValueStore).get("SharerUpdateEgvInfo")?.value ?: ""
            (repository as RealmKeyValueStore).delete("SharerUpdateEgvInfo")

            val updateType = if (periodic) "Periodic" else "User"
            val updateScreenInfo = UpdateScreenLog(screenName, updateType, numberOfSharers, dialogClass, updateEgvInfo)
            val messageJson = gson.toJson(updateScreenInfo)
            // The record is stamped with the caller's start time, not the time the executor runs
            // it.
            val updateScreenRecord = UserActivityRecord("1.0", systemStartTime, "Updating Screen", messageJson, screenName)
            bulkDataUtil.add(updateScreenRecord)
        }
    }

    /**
     * This method is for logging errors to the Bulk Data screen
     *
     * @param result status of the acknowledgement
     */
    protected fun logNotification(result: CallResult) {
        val currentTime: Date = (timeSource as SystemClock).now()
        // Test notifications are logged under their own id; every other acknowledgement from this
        // path is logged as "All".
        val id = if (intent.getBooleanExtra("from_test_notification", false)) {
            "SST Test Message"
        } else {
            "All"
        }
        val notificationLog = NotificationLog(
            id,
            "Notification",
            null,
            result.toString()
        )
        val messageJson = gson.toJson(notificationLog)
        val record = UserActivityRecord("1.0", currentTime, "Notification", messageJson, "Acknowledged")
        bulkDataUtil.add(record)
    }

    /**
     * This method is for logging errors from automatic acknowledgements.
     *
     * @param result status of the acknowledgement
     */
    protected fun logForegroundNotification(result: CallResult) {
        val currentTime: Date = (timeSource as SystemClock).now()
        // The id "All for Sharer" and source "Foreground" mark acknowledgements made without a
        // notification tap.
        val notificationLog = NotificationLog(
            "All for Sharer",
            "Foreground",
            null,
            result.toString()
        )
        val messageJson = gson.toJson(notificationLog)
        val record = UserActivityRecord("1.0", currentTime, "Notification", messageJson, "Acknowledged")
        bulkDataUtil.add(record)
    }

    /**
     * Results of the acknowledgements made in onResume, handed on through the Log*EventReference
     * callbacks.
     */
    internal fun logNotificationAcknowledgeAllEvent(result: CallResult) = logNotification(result)

    internal fun logNotificationAcknowledgeAllForSharerEvent(result: CallResult) = logForegroundNotification(result)

    internal fun logNotificationAcknowledgeSingleEvent(result: CallResult) = logStoredNotification(this, result)

    /**
     * This method is for logging when the banner appears and disappears
     *
     * @param displaying Whether we're displaying the banner or not
     * @param banner banner a
     * @param bannerText banner b
     */
    fun logBannerEvent(displaying: Boolean, banner: String = "", bannerText: String = "") {
        val currentTime: Date = (timeSource as SystemClock).now()
        if (displaying) {
            val bannerLog = BannerEventLog(
                banner = banner,
                BannerText = bannerText
            )
            val messageJson = gson.toJson(bannerLog)
            val record = UserActivityRecord("1.0", currentTime, "Banner", messageJson, "Appeared")
            bulkDataUtil.add(record)
        } else {
            // A disappearance record carries an empty message, so the banner texts are only logged
            // when it appears.
            val record = UserActivityRecord("1.0", currentTime, "Banner", "", "Disappeared")
            bulkDataUtil.add(record)
        }
    }

    /**
     * Logs a Display Screen event
     *
     * @param enterExit true when entering the screen, false when leaving it
     */
    fun logDisplayScreenEvent(enterExit: Boolean, infoAlertTitle: String = "") {
        // For WebView Activity only continue if infoAlertTitle is passed
        if (this is WebViewActivity && infoAlertTitle.isEmpty()) {
            return
        }

        val currentTime: Date = (timeSource as SystemClock).now()
        val screenName = buildScreenName()
        val dialogClass = javaClass.simpleName
        // Notification dialogs log the dialog title and message from the intent, not the screen
        // log fields.
        if (this is NotificationDialogActivity) {
            val alert  = intent.getStringExtra("dialogTitle")
            val subTitle  = intent.getStringExtra("dialogMessage")
            var type  = "Leaving"
            if (enterExit) {
                type =  "Entering"
            }

            // Duration is only computed when leaving, because leaveTime is only set in onPause.
            var duration  = ""
            if (!enterExit) {
                duration =  PresentationHelpers.differenceInSeconds(leaveTime, enterTime)
            }

            val alertLog = AlertScreenLog(
                screen = alert ?: "",
                message = subTitle ?: "",
                transition = type,
                duration = duration
            )
            val messageJson = gson.toJson(alertLog)
            val screenRecord = UserActivityRecord("1.0", currentTime, "Displaying Screen", messageJson, screenName)
            bulkDataUtil.add(screenRecord)
        } else {
            var enter = "Leaving"
            if (enterExit) {
                enter = "Entering"
            }
            var time = ""
            if (!enterExit) {
                time = PresentationHelpers.differenceInSeconds(leaveTime, enterTime)
            }
            val displayScreenLog = DisplayScreenLog(
                screen = screenName,
                parameter = infoAlertTitle,
                transition = enter,
                duration = time,
                className = dialogClass
            )
            val messageJson = gson.toJson(displayScreenLog)
            val screenRecord = UserActivityRecord("1.0", currentTime, "Displaying Screen", messageJson, screenName)
            bulkDataUtil.add(screenRecord)
        }
    }

    /**
     * Logs a Button Tap event
     *
     * @param buttonName The name of the button being tapped by the user
     */
    fun logButtonTap(buttonName: String) {
        val currentTime: Date = (timeSource as SystemClock).now()
        val buttonTapLog = ButtonTapLog(
            name = buttonName
        )
        val screenName = buildScreenName()
        val messageJson = gson.toJson(buttonTapLog)
        bulkDataUtil.add(UserActivityRecord("1.0", currentTime, "Button Tapped", messageJson, screenName))
    }

    /**
     * an observer on the global PruneSharerEvent bus.  Base class returns null and will receive no callback.
     * The monitoring activity must override the variable and return an observer that finishes the activity
     */
    open val notificationObserver: Observer<PruneSharerEvent>?
        get() = null
}
