/*
 * Scheduled job that fetches the FCM token when it runs with non-null parameters and the account
 * is valid; otherwise it does nothing.
 */
package com.fendaria.follow.mobile.Firebase

import android.app.job.JobParameters
import android.app.job.JobService
import app.sharer.AccountManager
import app.sharer.NotificationManager2
import com.fendaria.follow.presentation.notification.NotificationTarget
import app.sdk.AppExecutors
import app.util.CoroutineUtilsKt.injectService
import app.logging.core.Logger
import javax.inject.Inject

class FirebaseTokenJobService : JobService() {

    @Inject lateinit var notifications: NotificationManager2
    @Inject lateinit var account: AccountManager
    @Inject lateinit var appExecutors: AppExecutors
    @Inject lateinit var pushRegistrationManager: NotificationTarget

    override fun onCreate() {
        injectService(this)
        super.onCreate()
    }

    override fun onStartJob(params: JobParameters?): Boolean {
        params?.apply {
            Logger.log("Update Token Job Run.")
            if(account.isValid()) {
                (pushRegistrationManager as FcmTokenManager).fetchFcmToken()
            }
        }
        // False tells JobScheduler that no work continues after this method returns.
        return false
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        // True asks JobScheduler to reschedule the job if it is stopped early.
        return true
    }
}
