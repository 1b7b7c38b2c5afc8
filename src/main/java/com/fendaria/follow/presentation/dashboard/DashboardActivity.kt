/*
 * Runs the dashboard screen: on creation it clears posted notifications, wires the navigation
 * drawer to the about, contact, help and debug screens, and sets up the toolbar. Every resume
 * emits a PruneSharerEvent, which comes back through notificationObserver and runs
 * acknowledgeAlertsAndOpenSingleSharer. That method acknowledges alerts once and may jump straight
 * to the detail screen when a single active sharer is followed. The stored InitialLaunch and
 * BackPressed entries, together with the process-wide nightModeChanging flag, decide whether that
 * jump happens. The night-mode menu action saves the new mode and restarts this activity with its
 * own intent.
 */
package com.fendaria.follow.presentation.dashboard

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.GravityCompat
import app.sharer.AnalyticsLogger
import app.follow.core.SharerRepository
import app.follow.sharing.KeyValue
import app.follow.sharing.SharingStatus
import app.sdk.CallResult
import com.fendaria.follow.database.realm.RealmKeyValueStore
import com.fendaria.follow.database.realm.sharer.SharerRealmStore
import com.fendaria.follow.presentation.BaseActivity
import com.fendaria.follow.presentation.app_compat.AppCompatActivityTracker
import com.fendaria.follow.presentation.configureActionBar
import com.fendaria.follow.presentation.detail.SharerDetailActivity
import com.fendaria.follow.presentation.getSavedDayNightMode
import com.fendaria.follow.presentation.menu.AboutActivity
import com.fendaria.follow.presentation.menu.ContactActivity
import com.fendaria.follow.presentation.menu.HelpActivity
import com.fendaria.follow.presentation.pruning.event.PruneSharerEvent
import com.fendaria.follow.presentation.saveDayNightMode
import com.fendaria.follow.presentation.updateDayNightMenuTitle
import com.fendaria.follow.presentation.utils.AlertSoundPlayer
import com.fendaria.follow.presentation.utils.DisplayMode
import com.fendaria.follow.region3.mgdl.R
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.dashboard_activity.*
import java.io.Serializable
import javax.inject.Inject

class DashboardActivity : BaseActivity() {

    /**
     * The flag lives in a singleton object, so it outlives this instance and can be seen by the
     * instance started on a theme restart. onDestroy clears it, so the restarted instance must
     * read it before the old instance is destroyed.
     */
    private object AppState {
        var nightModeChanging = false
    }

    @Inject
    lateinit var soundHelper: AlertSoundPlayer
    @Inject
    lateinit var analyticsProvider: AnalyticsLogger
    @Inject
    lateinit var sharers: SharerRepository

    override fun getPageName() = "Dashboard Screen"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dashboard_activity)
        
        // Clear all notifications when the dashboard opens
        val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancelAll()

        // The debug entry is hidden at creation. The drawer handler below launches the debug
        // screen only while this item is visible.
        val navMenuItem = navigationDrawerView.menu.findItem(R.id.navDebugSettingMenu)
        navMenuItem.isVisible = false
        navigationDrawerView.setNavigationItemSelectedListener { menuItem ->
            drawerLayout.closeDrawers()

            when (menuItem.itemId) {

                R.id.navAboutMenu -> {
                    val intent = Intent(this, AboutActivity::class.java)
                    startActivity(intent)
                }

                R.id.navContactMenu -> {
                    // Starts the bulk data upload before the contact screen opens, so the upload
                    // is triggered each time this entry is picked.
                    bulkDataUtil.upload()
                    val intent = Intent(this, ContactActivity::class.java)
                    startActivity(intent)
                }

                R.id.navHelpMenu -> {
                    val intent = Intent(this, HelpActivity::class.java)
                    startActivity(intent)
                }

                R.id.navDebugSettingMenu -> {
                    // Launches the debug settings action in a new task, and only while the entry
                    // is visible.
                    if (menuItem.isVisible) {
                        val intent = Intent("com.fendaria.android.follow.action.DEBUG_SETTINGS")
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    }
                }
            }

            // Returning false tells the NavigationView not to show the tapped item as selected, so
            // the drawer keeps no highlighted entry.
            return@setNavigationItemSelectedListener false
        }

        setSupportActionBar(toolbar)
        // ic_menu becomes the home icon. Its click arrives in onOptionsItemSelected as
        // android.R.id.home and opens the drawer.
        configureActionBar(supportActionBar, R.string.app_title, R.drawable.ic_menu)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_dashboard, menu)
        // Relies on the first item of menu_dashboard being the day/night toggle, so that its title
        // matches the saved mode.
        updateDayNightMenuTitle(menu.getItem(0), this)
        return true
    }

    override fun onDestroy() {
        // Resets the flag when this instance is destroyed, so a later ordinary resume is not
        // treated as a theme switch.
        if (AppState.nightModeChanging) {
            AppState.nightModeChanging = !AppState.nightModeChanging
        }

        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when {
            // Handles a tap on the toolbar home (hamburger) icon by logging it and sliding the
            // drawer open from the start edge.
            item.itemId == android.R.id.home -> {
                analyticsProvider.logEvent("hamburger_menu_clicked")
                drawerLayout.openDrawer(GravityCompat.START)
                true
            }
            item.itemId == R.id.actionModeChange -> {
                analyticsProvider.logEvent("night_mode_toggled")
                // The flag is set before the restart so that the new instance's
                // acknowledgeAlertsAndOpenSingleSharer does not auto-open the detail screen.
                AppState.nightModeChanging = true

                val currentDayNightMode = getSavedDayNightMode(this)
                // Only a saved Night value switches to day; any other saved value switches to
                // night. For example, Night saves Day and applies MODE_NIGHT_NO.
                if (currentDayNightMode == DisplayMode.Night.ordinal) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                    saveDayNightMode(this,
                        DisplayMode.Day
                    )
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                    saveDayNightMode(this,
                        DisplayMode.Night
                    )
                }

                updateDayNightMenuTitle(item, this)
                // Finishing and restarting with the same intent recreates the screen under the new
                // theme. Each overridePendingTransition(0, 0) suppresses the close and open
                // animations.
                finish()
                overridePendingTransition(0, 0)
                startActivity(intent)
                overridePendingTransition(0, 0)

                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }


    /**
     * Each access builds a new observer. Errors are only logged, and each event reruns
     * acknowledgeAlertsAndOpenSingleSharer.
     */
    override val notificationObserver: Observer<PruneSharerEvent>
        get() = object : Observer<PruneSharerEvent> {
            override fun onError(e: Throwable) {
                onErrorFromObserver(e)
            }

            override fun onNext(requestStatus: PruneSharerEvent) {
                onRequestStatus(requestStatus)
            }

            override fun onComplete() {}

            override fun onSubscribe(d: Disposable) {}
        }

    override fun onResume() {
        super.onResume()
        // Every resume posts a prune event. notificationObserver handles that event by running
        // acknowledgeAlertsAndOpenSingleSharer again.
        followEventBusProvider.emit(PruneSharerEvent(false))
    }

    override fun onBackPressed() {
        // finishAffinity closes this activity and every activity below it in the task that shares
        // its affinity, so back leaves the app instead of returning to an earlier screen.
        finishAffinity()
    }

    override fun onStop() {
        // Any alert sound still playing is stopped once the dashboard is no longer visible.
        soundHelper.stopPlayback()
        super.onStop()
    }

    /**
     * acknowledgeAlertsAndOpenSingleSharer runs on every event. It ends by storing InitialLaunch
     * and BackPressed as false, so a later run skips the single-sharer jump only if BackPressed is
     * stored as true again.
     */
    private fun onRequestStatus(requestStatus: PruneSharerEvent) {
        acknowledgeAlertsAndOpenSingleSharer()
    }

    /**
     * Acknowledges the pending notifications once and opens [SharerDetailActivity] directly
     * when exactly one active sharer is followed.
     */
    private fun acknowledgeAlertsAndOpenSingleSharer() {

        // The acknowledgement runs only while appReOpenLifecycleCallback reports it has not been
        // done. Repeated resumes skip it until that state is reset.
        if (!appReOpenLifecycleCallback.isAcknowledged()) {
            if (intent.getBooleanExtra("from_test_notification", false)) {
                logNotification(CallResult.Success("SST Test Message"))
                // The extra is removed so that this intent, when it is reused, for example by the
                // theme restart, does not log the test message again.
                intent.removeExtra("from_test_notification")
            } else {
                // logNotificationAcknowledgeAllEvent is passed as the callback that receives the
                // result of acknowledging all alerts.
                notificationAction.acknowledgeAllAlerts(::logNotificationAcknowledgeAllEvent)
            }
            // Set in both branches, so a test-notification launch also counts as acknowledged and
            // does not acknowledge real alerts on this pass.
            appReOpenLifecycleCallback.setAcknowledged(true)
        }

        // Check to see if we only have one sharer
        if (!AppCompatActivityTracker.isInitialLaunch(repository) && (sharerRepository as SharerRealmStore).sharerIds.size == 1) {
            // Skip unless the stored "BackPressed" value is true or the night mode is being switched
            if (!((repository as RealmKeyValueStore).get("BackPressed")?.value?.toBoolean() ?: false) && !AppState.nightModeChanging) {

                // This point is reached only when this is not the initial launch, exactly one
                // sharer id is stored, BackPressed is not stored as true and no theme switch is in
                // progress. Because InitialLaunch is stored as false below, the first run never
                // jumps but a later resume can.
                val items = (sharerRepository as SharerRealmStore).getSharerDescriptions()
                // If there's at least 1 item and it's status is active
                if (items.isNotEmpty() && items[0].status == SharingStatus.Active) {
                    // Even with one active sharer, the detail screen opens only if that sharer has
                    // the trend graph enabled; otherwise the dashboard stays.
                    if (items[0].settings.isTrendGraphEnabled) {
                        val intent = (Intent(this, SharerDetailActivity::class.java))
                        // Add the sharer id to the bundle for the detail screen
                        intent.putExtra("sharer_id", (sharerRepository as SharerRealmStore).sharerIds[0] as Serializable)
                        startActivity(intent)
                    }
                }
            }
        }
        //Put Initial Launch Key to Repository
        (repository as RealmKeyValueStore).update(KeyValue("InitialLaunch", false.toString()))
        //Put Back Pressed Key to Repository
        (repository as RealmKeyValueStore).update(KeyValue("BackPressed", false.toString()))
    }

    private fun onErrorFromObserver(e: Throwable) {
        logError(e)
    }

    private fun logError(e: Throwable) {
        // Falls back to toString when the throwable has no message, because Log.e needs non-null
        // text.
        Log.e("onErrorReturned:", e.message ?: e.toString())
    }

}
