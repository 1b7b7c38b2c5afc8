/*
 * Hosts the detail screen for one sharer. It reads the sharer id from the launching intent and
 * passes it to a portrait or landscape fragment. AlertDialogObserver routes the legal popup's
 * dialogs into detailDialog so that onPause can dismiss them. Each resume clears the app's
 * notifications, acknowledges alerts for the sharer and checks legal agreements off the main
 * thread. It also re-reads subscriptions and returns to the dashboard when the sharer may no
 * longer be viewed. Back and Up both record a BackPressed flag before navigating to the parent.
 */
package com.fendaria.follow.presentation.detail

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.sharer.AnalyticsLogger
import app.sharer.LegalAgreementsManager
import app.follow.sharing.KeyValue
import app.sdk.CallResult
import app.sdk.callSdk
import com.fendaria.common.service.core.model.SubscriptionInfo
import com.fendaria.follow.core.api.FollowSubscriberService
import com.fendaria.follow.presentation.BaseActivity
import com.fendaria.follow.presentation.dashboard.DashboardActivity
import com.fendaria.follow.presentation.legal.LegalPopupPresenter
import com.fendaria.follow.presentation.utils.AlertSoundPlayer
import com.fendaria.follow.presentation.utils.navigateToParent
import com.fendaria.follow.presentation.utils.replaceFragment
import com.fendaria.follow.region3.mgdl.R
import java.util.UUID
import javax.inject.Inject

class SharerDetailActivity: BaseActivity () {

    @Inject lateinit var soundHelper: AlertSoundPlayer
    @Inject lateinit var subscriberService: FollowSubscriberService
    @Inject lateinit var analyticsProvider: AnalyticsLogger
    @Inject lateinit var legal: LegalAgreementsManager
    /**
     * Null when the intent carries no UUID under "sharer_id"; then onResume acknowledges no
     * alerts.
     */
    private var sharerId: UUID? = null
    /**
     * Returned by getPageName; stays empty until setScreenName is called.
     */
    private var screenName: String = ""
    /**
     * Latest dialog from the legal popup presenter, kept so onPause can dismiss it.
     */
    private var detailDialog : AlertDialog? = null
    private lateinit var legalAgreementsPopupHandler: LegalPopupPresenter

    override fun onBackPressed() {
        super.onBackPressed()
        // Records the back navigation under the same key the Up button uses in
        // onOptionsItemSelected.
        repository.update(KeyValue("BackPressed", true.toString()))
        navigateToParent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sharer_detail_activity)

        // Safe cast: a missing or non-UUID extra yields null instead of throwing.
        sharerId = intent.getSerializableExtra("sharer_id") as? UUID

        val bundle = Bundle()
        // The fragment reads the id under the key "sharerId", not the intent's "sharer_id".
        bundle.putSerializable("sharerId", sharerId)
        // Create fragment based on device orientation
        val fragment: Fragment = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            SharerDetailFragment() // Use portrait fragment
        } else {
            SharerDetailLandscapeFragment() // Use landscape fragment
        }
        fragment.arguments = bundle
        replaceFragment(fragment, android.R.id.content, false)
        legalAgreementsPopupHandler = LegalPopupPresenter(this, legal, appExecutors)
        // Observing with this activity as lifecycle owner ties delivery to its lifecycle; each new
        // dialog replaces the stored one.
        legalAgreementsPopupHandler.dialogLiveData.observe(this, AlertDialogObserver(this) )
    }


    override fun getPageName(): String {
        return screenName
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_sharer_detail, menu)
        return true
    }

    fun setScreenName(screenName: String) {
        this.screenName = screenName
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                repository.update(KeyValue("BackPressed", true.toString()))
                navigateToParent()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }


    fun setDetailDialog(displayUnitDialog: AlertDialog?) {
        detailDialog = displayUnitDialog
    }

    override fun onPause() {
        detailDialog?.dismiss()
        super.onPause()
    }

    override fun onResume() {
        val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Clears every notification this app has posted, not only ones for this sharer.
        notificationManager.cancelAll()
        if (sharerId != null) {
            // Acknowledges alerts for this sharer and logs the event through the passed callback.
            notificationAction.acknowledgeSingleAlert(
                UUID.fromString("00000000-0000-0000-0000-000000000000"),
                sharerId!!,
                ::logNotificationAcknowledgeAllForSharerEvent
            )
        }
        super.onResume()
        // The legal agreement check runs on the disk IO executor, off the main thread.
        appExecutors.runOnDiskIo { legalAgreementsPopupHandler.checkAndShowPopup() }
    }

    override fun onResumeFragments() {
        // Re-reads subscriptions on every fragment resume so that permission changes made while
        // away are caught; the result arrives in permissionCheckCallBack.
        callSdk(::permissionCheckCallBack, analyticsProvider) {
            subscriberService.readSubscriptions(it)
        }
        super.onResumeFragments()
    }

    /**
     * If the user does not have permission to view a sharer then the sharer detail should not be shown.
     * This method checks the subscribed sharers and returns to the dashboard when the only subscription
     * is disabled or the requested Id has no permissions.
     *
     * @param result a CallResult whose success value is a List of SubscriptionInfo objects.
     */
    private fun permissionCheckCallBack(result: CallResult) {
        if (result is CallResult.Success<*>) {
            val subscription = result.value as List<SubscriptionInfo>
            subscription.forEach {
                // && binds tighter than ||, so this reads (single subscription and disabled) or
                // (this sharer and permissions 0); for example, one disabled subscription sends
                // the user to the dashboard even when its id differs from sharerId.
                if (subscription.size == 1 && !it.isEnabled ||
                    it.subscriptionId == sharerId && it.permissions == 0) {
                    this.startActivity(Intent(this, DashboardActivity::class.java))
                    finish()
                }
            }
        }
    }

    override fun onStop() {
        // Stops any alert sound once the screen is no longer visible.
        soundHelper.stopPlayback()
        super.onStop()
    }

}
