/*
 * Tracks whether any activity of the app is started, and uses the moves between foreground and
 * background to drive app-level work. The start and stop callbacks keep activityCount up to date.
 * A move from zero to one records a foreground event, uploads bulk data, checks the account's push
 * registration and may restart the app at the splash screen. A move back to zero records a
 * background event and saves bulk data. The stop callback also stamps lastBackgroundTime, which
 * the resume callback compares against a timeout to send the user back to the dashboard.
 */
package com.fendaria.follow.presentation.app_compat

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.fendaria.bulk.core.models.internal.UserActivityRecord
import app.sharer.AccountManager
import app.sharer.AnalyticsLogger
import app.sharer.LegalAgreementsManager
import app.sharer.NotificationManager2
import app.sharer.OverviewStateStore
import app.compat.AppCompatManager
import com.fendaria.follow.core.api.FollowSubscriberService
import app.follow.sharing.KeyValue
import com.fendaria.follow.presentation.NotificationDialogActivity
import com.fendaria.follow.presentation.dashboard.DashboardActivity
import com.fendaria.follow.presentation.detail.SharerDetailActivity
import com.fendaria.follow.presentation.invitations.InvitationActivity
import com.fendaria.follow.presentation.notification.NotificationTarget
import com.fendaria.follow.presentation.utils.bulkdata.BulkDataUtil
import com.fendaria.follow.region3.mgdl.R
import app.maintenance.DisplayRepository
import app.maintenance.KeyedRepository
import app.time2.SystemClock
import app.time2.TimeSource
import app.sdk.AppExecutors
import app.sdk.CallResult
import app.sdk.callSdk
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Manages navigating to the dashboard when a user opens the app.
 */
open class AppCompatActivityTracker @Inject constructor(
    private val systemClock: SystemClock,
    private val sharerRepository: DisplayRepository,
    private val productOverview: OverviewStateStore,
    private val legal: LegalAgreementsManager,
    private val appCompat: AppCompatManager,
    private val account: AccountManager,
    private val timeSource: TimeSource,
    private val bulkDataUtil: BulkDataUtil,
    private val keyValueRepository: KeyedRepository<String, KeyValue>,
    private val analyticsProvider: AnalyticsLogger,
    private val subscriberService: FollowSubscriberService,
    private val pushRegistrationManager: NotificationTarget,
    private val notifications: NotificationManager2,
    private val appExecutors: AppExecutors,
    private val context: Context
): Application.ActivityLifecycleCallbacks {
    /**
     * Number of activities started and not yet stopped; zero means the app is in the background.
     */
    private var activityCount = 0
    /**
     * Milliseconds from systemClock at the last qualifying move to the background; zero means
     * there is no pending timeout check.
     */
    private var lastBackgroundTime: Long = 0
    /**
     * Public flag that is cleared on every move to the background.
     */
    var loggedBackground = false
    // Set once the dashboard has acknowledged the pending notifications; cleared in the background.
    private var acknowledged = false

    // Time in the background after which resuming the app returns to the dashboard; 10 minutes by default
    private var timeoutMillis = TimeUnit.MINUTES.toMillis(10)

    override fun onActivityCreated(activity: Activity?, bundle: Bundle?) {}

    override fun onActivityStarted(activity: Activity?) {
        val now = timeSource.now()

        // Epoch milliseconds of the last sharer_count event; when the key is missing it defaults
        // to 25 hours ago, so the first start logs the event (25 h > 24 h).
        val lastSharersCountUpdate = keyValueRepository["SharerCountUpdate"]?.value?.toLong() ?: (Date().time - TimeUnit.HOURS.toMillis(25))
        // Logs at most once per day, because the new timestamp is stored before the event is sent.
        if(Date().time - lastSharersCountUpdate > TimeUnit.DAYS.toMillis(1)) {
            keyValueRepository.update(KeyValue("SharerCountUpdate", Date().time.toString()))
            analyticsProvider.logEvent("sharer_count", mapOf(Pair("count", LaunchHelper.countSharers(sharerRepository).toString())))
        }

        if(activityCount == 0) {
            // First started activity: the app came to the foreground.
            bulkDataUtil.add(UserActivityRecord(recordedDisplayTime = now, userActivityType = "OS", data = "", userActivitySubType = "App Entered Foreground"))
            bulkDataUtil.checkAndUploadBulkData()

            if(account.isValid()) {
                // Reads the account info from the subscriber service, with
                // accountInfoCheckCallback as the result handler; the callback set here compares
                // the returned device token and notification service with the local ones.
                callSdk(this::accountInfoCheckCallback, analyticsProvider, subscriberService::readAccountInfo).setCallback { status ->
                    appExecutors.runOnDiskIo {
                        // A mismatch in either value drops the stored token timestamp and fetches
                        // a new push token, so the push registration is redone.
                        if (status.deviceToken != notifications.getDeviceToken() || status.notificationService.toString() != notifications.getNotificationServiceType().toString())
                        {
                            keyValueRepository.delete("LastTokenUpdateTimestamp")
                            pushRegistrationManager.fetchFcmToken()
                        }
                        else {
                            val lastTokenUpdateTimestamp = keyValueRepository["LastTokenUpdateTimestamp"]?.value

                            // without a stored token update timestamp, request a new push token
                            if (lastTokenUpdateTimestamp != null)
                                // Token and service match and a timestamp is stored: passes the
                                // health-check success, which accountInfoCheckCallback treats as
                                // finished without another request.
                                accountInfoCheckCallback(CallResult.Success(context.getString(R.string.account_health_check)))
                            else {
                                keyValueRepository.delete("LastTokenUpdateTimestamp")
                                pushRegistrationManager.fetchFcmToken()
                            }
                        }
                    }
                }
            }

            // Sends the user to the splash screen when compatibility info is missing, a warning
            // applies or a check is due; the start intent's extras are carried over, the task is
            // cleared and the current activity is finished, yet activityCount is still incremented
            // below.
            if(appCompat.let { it.hasNoRuntimeInfo() || it.shouldShowWarning() || it.isCheckDue() } && activity != null) {
                val startSplash = Intent(activity, SplashScreenActivity::class.java)
                activity.intent?.extras?.let {
                    startSplash.putExtras(it)
                }
                startSplash.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                activity.startActivity(startSplash)
                activity.finish()
            }
        }

        // Incremented after the foreground block so that activityCount is zero only for the first
        // start.
        ++activityCount
    }

    override fun onActivityResumed(activity: Activity?) {
        // Invitation, compatibility warning, splash and notification dialog screens are skipped,
        // so they neither return to the dashboard nor clear lastBackgroundTime; the timestamp
        // waits for the next other screen.
        activity?.let { activity ->
            // if it's the detail activity and there are more than 1 sharers
            val detailActivityWithMultipleSharers = activity.javaClass == SharerDetailActivity::class.java && LaunchHelper.countSharers(sharerRepository) > 1
            // or any activity other than the ones listed
            if((detailActivityWithMultipleSharers) ||
                    !(activity.javaClass == InvitationActivity::class.java ||
                      activity.javaClass == AppCompatWarningActivity::class.java ||
                      activity.javaClass == SplashScreenActivity::class.java ||
                    activity.javaClass == NotificationDialogActivity::class.java)) {

                val now = systemClock.now().time

                // A nonzero value stored under test_timeout replaces the default and is used
                // directly as milliseconds; a missing key gives 0, which selects the 10-minute
                // default.
                val currentTimeOut: Int = (keyValueRepository["test_timeout"]?.value?.toInt() ?: 0)
                val currentTimeOutMilli = if (currentTimeOut != 0) currentTimeOut.toLong() else timeoutMillis

                // Example with the default timeout: stopped at 1,000,000 and resumed at 1,700,000
                // gives 700,000 > 600,000, so the dashboard starts in a cleared task, unless the
                // resumed activity is already the dashboard.
                if(now - lastBackgroundTime > currentTimeOutMilli && lastBackgroundTime.toInt() != 0 && activity.javaClass != DashboardActivity::class.java) {
                    val dashboard = Intent(activity, DashboardActivity::class.java)
                    dashboard.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    activity.startActivity(dashboard)
                }
                // Cleared after each qualifying resume, so one background period redirects at most
                // once.
                lastBackgroundTime = 0
            }
        }
    }

    override fun onActivityPaused(activity: Activity?) {}

    override fun onActivityStopped(activity: Activity?) {
        --activityCount
        // Stamps the background time only when the product overview is complete, no legal
        // acceptance is pending and the last stopped screen is not the invitation screen;
        // otherwise the value is kept.
        if(activityCount == 0 && productOverview.isOverviewComplete() && !legal.isUserAcceptanceRequired()
            && activity?.javaClass != InvitationActivity::class.java) {
            lastBackgroundTime = systemClock.now().time
        }

        // Last activity stopped: record the app going to the background in the local bulk user activity data
        if (activityCount == 0) {
            val now = timeSource.now()
            bulkDataUtil.add(UserActivityRecord(recordedDisplayTime = now, userActivityType = "OS", data = "", userActivitySubType = "App Entered Background"))
            // Only saved here, whereas the foreground path calls checkAndUploadBulkData.
            bulkDataUtil.save()
            loggedBackground = false
            acknowledged = false
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity?, bundle: Bundle?) {}

    override fun onActivityDestroyed(activity: Activity?) {}

    fun isAcknowledged(): Boolean = acknowledged

    fun setAcknowledged(value: Boolean) {
        acknowledged = value
    }

    fun isForeground(): Boolean {
        // True while at least one activity is started.
        return (activityCount > 0)
    }

    /**
     * Result handler for the account info request. A network failure ends the check, and so does a
     * result equal to the health-check success. Any other result requests account info one more
     * time and repeats the token comparison made in onActivityStarted.
     */
    private fun accountInfoCheckCallback(status: CallResult) {
        if(status is CallResult.NetworkFailure) {
            return
        }

        // Any other status requests account info once more; the result of that request is not
        // requested again.
        if(status != CallResult.Success(context.getString(R.string.account_health_check))) {
            // The retry gets an empty result handler, so the retry's own result never starts
            // another retry.
            callSdk({ _ -> }, analyticsProvider, subscriberService::readAccountInfo)
                .setCallback { status ->

                    appExecutors.runOnDiskIo {
                        if (status.deviceToken != notifications.getDeviceToken() || status.notificationService.toString() != notifications.getNotificationServiceType().toString()) {
                            keyValueRepository.delete("LastTokenUpdateTimestamp")
                            pushRegistrationManager.fetchFcmToken()
                        } else {
                            val lastTokenUpdateTimestamp = keyValueRepository["LastTokenUpdateTimestamp"]?.value

                            // without a stored token update timestamp, request a new push token
                            if (lastTokenUpdateTimestamp != null)
                                accountInfoCheckCallback(CallResult.Success(context.getString(R.string.account_health_check)))
                            else {
                                keyValueRepository.delete("LastTokenUpdateTimestamp")
                                pushRegistrationManager.fetchFcmToken()
                            }
                        }
                    }
                }
        }
    }

    companion object LaunchHelper {
        /**
         * Number of sharer ids held by the display repository.
         */
        fun countSharers(sharerRepository: DisplayRepository) = sharerRepository.sharerIds.size

        /**
         * True when the InitialLaunch key or its value is missing; otherwise true only for the
         * string "true" in any letter case, as String.toBoolean reads it.
         */
        fun isInitialLaunch(keyValueRepository: KeyedRepository<String, KeyValue>): Boolean {
            val initialLaunchProp = keyValueRepository["InitialLaunch"]
            return initialLaunchProp?.value?.toBoolean() ?: true
        }
    }

}
