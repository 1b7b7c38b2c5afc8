/*
 * Obtains the Firebase instance ID token and registers it with the notification server in two
 * steps: a device token update, then a service type update. The completion listener hands its work
 * to the disk IO executor, and each server result comes back through onTokenUpdateResult and then
 * serviceTypeUpdateCallback. Every failure path records the error and calls
 * scheduleTokenUpdateJob, which queues job 2005 for FirebaseTokenJobService with the token in its
 * extras. The token field is shared state: the listener sets it, and both the service type update
 * and the job extras read it.
 */
package com.fendaria.follow.mobile.Firebase

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.os.PersistableBundle
import app.logging.core.Logger
import app.sharer.AnalyticsLogger
import app.sharer.NotificationManager2
import app.maintenance.KeyedRepository
import app.follow.sharing.KeyValue
import app.sdk.AppExecutors
import app.sdk.CallResult
import com.fendaria.follow.mobile.BuildConfig
import com.fendaria.follow.presentation.notification.NotificationTarget
import com.fendaria.follow.presentation.utils.bulkdata.BulkDataUtil
import com.fendaria.follow.region3.mgdl.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.iid.FirebaseInstanceId

/**
 *
 * FCM Token manager to handle operations pertaining to FCM token generation and usage.
 *
 */

class FcmTokenManager(private val notifications: NotificationManager2,
                      private val keyValueRepository: KeyedRepository<String, KeyValue>,
                      private val appExecutors: AppExecutors,
                      private val context: Context,
                      private val bulkDataUtil: BulkDataUtil,
                      private val analyticsProvider: AnalyticsLogger) : NotificationTarget {
    /**
     * Holds its initial value until a fetch succeeds; a job scheduled before then carries that
     * initial value in its extras.
     */
    private var token: String = ""
    /**
     * Resolved once at construction; it is the message for a missing token and the fallback text
     * when an exception has no message.
     */
    private val tokenError: String = context.getString(R.string.firebase_token_error)

    /**
     * Fetches FCM token, performs token update, and service type update with the server.
     */
    override fun fetchFcmToken() {
        val instanceId = FirebaseInstanceId.getInstance()
        // Play services runs this listener on the main thread by default, so the work is moved to
        // the disk IO executor for the repository reads and server calls.
        instanceId.instanceId.addOnCompleteListener { task ->
            appExecutors.runOnDiskIo {
                try {
                    Logger.log("FCM InstanceId call back.")

                    if (task.isSuccessful) {
                        task.result?.token?.let {

                            token = it
                            // Re-registration is skipped only when the stored device token matches
                            // and a non-blank last-update timestamp exists; otherwise the update
                            // is sent again.
                            if (notifications.getDeviceToken() == token) {
                                val lastTokenUpdateTimeStamp = keyValueRepository["LastTokenUpdateTimestamp"]?.value
                                if (lastTokenUpdateTimeStamp?.isNotBlank() == true)
                                    return@runOnDiskIo
                            }
                            // A blank token is neither sent nor treated as an error, because the
                            // return below also skips the throw.
                            if (token.isNotBlank())
                                notifications.updateDeviceToken(token, this::onTokenUpdateResult)
                            return@runOnDiskIo
                        }
                    }
                    // Reached when the task failed or its result or token is null; the catch turns
                    // it into an error record, an analytics event and a retry job.
                    throw TokenMissingException(tokenError)
                } catch (e: Exception) {
                    bulkDataUtil.add(
                        bulkDataUtil.addFirebaseErrorCommunicationRecord(e.message
                                ?: tokenError)
                    )
                    // The analytics event carries the device model and the same error text used in
                    // the bulk record.
                    analyticsProvider.logEvent("fcm_errors", mapOf("devicemodel" to Build.MODEL, "error" to (e.message ?: tokenError)))
                    if (BuildConfig.CRASHLYTICS_ENABLED) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                    scheduleTokenUpdateJob()
                }
            }
        }

    }

    /**
     * Receives the result of the service type update; on failure the token update job is rescheduled.
     */
    fun serviceTypeUpdateCallback(status: CallResult) {
        val scheduler = context.applicationContext.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        try {
            // Success is detected only by the result's string form containing "Success" in any
            // case, so this depends on CallResult.toString().
            if (status.toString().contains("Success", ignoreCase = true)) {
                // Both registration steps have completed, so any pending retry job is cancelled.
                scheduler.cancel(2005)
                Logger.log("Service type updated.")
            } else {
                throw ServiceTypeUpdateException(status.toString())
            }
        } catch (e: Exception) {
            if (BuildConfig.CRASHLYTICS_ENABLED) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            scheduler.cancel(2005)
            scheduleTokenUpdateJob()
        }
    }

    /**
     * Receives the result of the token update; on success the service type is updated,
     * on failure the token update job is rescheduled.
     */
    fun onTokenUpdateResult(status: CallResult) {
        val scheduler = context.applicationContext.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        try {
            if (status.toString().contains("Success", ignoreCase = true)) {
                // The second step sends the same token field, and its result is delivered to
                // serviceTypeUpdateCallback.
                notifications.updateServiceType(token, this::serviceTypeUpdateCallback)
                Logger.log("Token updated.")
            } else {
                throw TokenUpdateException(status.toString())
            }
        } catch (e: Exception) {
            if (BuildConfig.CRASHLYTICS_ENABLED) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            scheduler.cancel(2005)
            scheduleTokenUpdateJob()
        }
    }

    /**
     * Schedules job to run token update operation.
     */
    private fun scheduleTokenUpdateJob() {
        Logger.log("Token update job scheduled.")
        val scheduler = context.applicationContext.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        // 2005 is the id of the token update job
        scheduler.cancel(2005)
        val componentName = ComponentName(context.applicationContext, FirebaseTokenJobService::class.java)
        val infoBuilder = JobInfo.Builder(2005, componentName)

        // The extras attach the token value held at scheduling time to the job.
        val bundle = PersistableBundle()
        bundle.putString("token", token)
        infoBuilder.setExtras(bundle)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)

        val scheduler2 = context.applicationContext.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        scheduler2.schedule(infoBuilder.build())
    }
}
