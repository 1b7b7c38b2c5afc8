/*
 * Builds the Dagger component and supplies the injected TimeSource to the rest of the app. At
 * startup it sets up Firebase, logging and activity trackers. It schedules a daily pruning job and
 * an hourly bulk upload job, applies the saved day or night mode, and records an "App Launched"
 * activity. A complete memory trim records an "App Will Be Terminated" activity through the same
 * bulkDataUtil.
 */
package com.fendaria.follow.mobile

import android.annotation.SuppressLint
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentCallbacks2
import android.content.ComponentName
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatDelegate
import com.fendaria.bulk.core.models.internal.UserActivityRecord
import com.fendaria.follow.core.api.FollowSubscriberService
import com.fendaria.follow.mobile.injection.DaggerFollowComponent
import com.fendaria.follow.presentation.PresentationHelpers
import com.fendaria.follow.presentation.app_compat.AppCompatActivityTracker
import com.fendaria.follow.presentation.notification.ActivityProvider
import com.fendaria.follow.presentation.utils.DisplayMode
import com.fendaria.follow.presentation.utils.bulkdata.BulkDataUtil
import com.fendaria.follow.presentation.utils.bulkdata.BulkUploaderService
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.FormatStrategy
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import dagger.android.support.DaggerApplication
import app.sharer.AccountManager
import app.contract.ContractTag
import app.maintenance.DisplayRepository
import app.maintenance.Transaction.TransactionProvider
import shared.core.app.sdk.AppListener
import app.time2.SystemClock
import app.time2.TimeSource
import app.time2.TimeSourceProvider
import java.util.HashMap
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Provider

@SuppressLint("Registered")
open class FollowApplication : DaggerApplication(), ContractTag, TimeSourceProvider {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    init {
        HashMap<Any, Any>()
    }

    //region Component and Injection
    override fun applicationInjector(): dagger.android.AndroidInjector<out DaggerApplication> {
        // The application is injected while the component is built, so the lateinit fields below
        // are usable only after applicationInjector() has run.
        return DaggerFollowComponent.builder()
            .setApplication(this)
            .build().apply {
                (this as DaggerFollowComponent).inject(this@FollowApplication)
            }
    }
    //endregion Component and Injection

    @Inject
    lateinit var repositoryFactory: TransactionProvider
    @Inject
    lateinit var repositoryProvider: DisplayRepository
    @Inject
    lateinit var subscriberService: FollowSubscriberService
    @Inject
    lateinit var activityProvider: ActivityProvider
    @Inject
    lateinit var appReOpenLifecycleCallback: AppCompatActivityTracker
    @Inject
    lateinit var injectedTimeSource: TimeSource
    @Inject
    lateinit var dependencyProvider: javax.inject.Provider<AppDependency>
    @Inject
    lateinit var accountManager: AccountManager
    @Inject
    lateinit var bulkDataUtil: BulkDataUtil

    /**
     * Backed by a lateinit field, so calling this before injection throws.
     */
    override fun getTimeSource(): TimeSource {
        return injectedTimeSource
    }

    /**
     * Reports whether the activity tracker currently sees the app in the foreground.
     */
    fun isAppReOpened(): Boolean {
        return appReOpenLifecycleCallback.isForeground()
    }

    open fun initFirebase() {
        FirebaseApp.initializeApp(applicationContext);
    }

    /**
     * Schedules an hourly job with id 1995 that needs any network and survives reboots. Persisting
     * requires the boot-completed permission, and scheduling again with the same id replaces the
     * earlier job.
     */
    protected open fun scheduleBulkUploadJob() {
        val jobScheduler = getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        val serviceComponent = ComponentName(applicationContext, BulkUploaderService::class.java)
        val builder =
            JobInfo.Builder(1995, serviceComponent).apply {
                setPeriodic(TimeUnit.HOURS.toMillis(1))
                setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                setPersisted(true)
            }
        jobScheduler.schedule(builder.build())
    }

    override fun onCreate() {
        // super.onCreate must run first, because it triggers injection and every lateinit field
        // used below is read after it.
        super.onCreate()
        initFirebase()

        // Collection is switched on only when the build flag is set; otherwise it stays at its
        // configured default.
        if (BuildConfig.CRASHLYTICS_ENABLED) {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        }

        val loggingStrategy = PrettyFormatStrategy.newBuilder()
            .tag("GLUCOSE_MONITOR")
            .build()
        // LogAdapter's isLoggable always returns false, so this adapter prints nothing.
        val loggingAdapter = LogAdapter(loggingStrategy, loggingStrategy)
        Logger.addLogAdapter(loggingAdapter)

        AppListener.setListener(NoOpAppListener())

        // Both trackers must be registered here to observe every activity created after launch.
        registerActivityLifecycleCallbacks(activityProvider)
        registerActivityLifecycleCallbacks(appReOpenLifecycleCallback)

        val jobScheduler = getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        val serviceComponent =
            ComponentName(applicationContext, DatabasePruningService::class.java)
        // Daily pruning job with id 1337. Calling schedule on each launch replaces the existing
        // job with that id.
        jobScheduler.schedule(
            JobInfo.Builder(1337, serviceComponent)
                .setPeriodic(TimeUnit.DAYS.toMillis(1))
                .build()
        )

        scheduleBulkUploadJob()

        // Only a saved value equal to Day's ordinal gives day mode. Any other value, including an
        // unset one, gives night mode.
        if (PresentationHelpers.getSavedDayNightMode(this) == DisplayMode.Day.ordinal) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        }

        // The cast throws ClassCastException if the injected TimeSource is not a SystemClock.
        bulkDataUtil.add(
            UserActivityRecord(
                null,
                (getTimeSource() as SystemClock).now(),
                "OS",
                "",
                "App Launched"
            )
        )
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)

        // Lower trim levels record nothing.
        if (level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
            bulkDataUtil.add(
                UserActivityRecord(
                    null,
                    (getTimeSource() as SystemClock).now(),
                    "OS",
                    "",
                    "App Will Be Terminated"
                )
            )
        }
    }

    /**
     * Rejects every priority and tag, so nothing logged through Logger reaches this adapter.
     */
    class LogAdapter(strategy: PrettyFormatStrategy, formatter: FormatStrategy) : AndroidLogAdapter(formatter) {
        override fun isLoggable(priority: Int, tag: String?): Boolean {
            return false
        }
    }

    /**
     * Implements AppListener without overriding anything.
     */
    class NoOpAppListener : AppListener {}
}
