/*
 * Shows an alert notification as a title-less dialog activity filled from intent extras, which
 * closes only through its OK button. Pressing OK acknowledges the alert in one of two ways: test
 * messages are logged directly, and other alerts are sent as a single acknowledgement whose result
 * is logged. It may then open another screen, clears the shared alert state, stops the alert sound
 * and finishes. Logging re-parses the notification JSON from the intent and queues a user-activity
 * record.
 */
package com.fendaria.follow.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.Window
import android.widget.TextView
import app.sharer.NotificationModel
import app.sharer.OverviewStateStore
import app.sdk.CallResult
import app.time2.SystemClock
import com.fendaria.bulk.core.models.internal.UserActivityRecord
import com.fendaria.follow.database.realm.sharer.SharerRealmStore
import com.fendaria.follow.presentation.dashboard.DashboardActivity
import com.fendaria.follow.presentation.detail.SharerDetailActivity
import com.fendaria.follow.presentation.utils.AlertSoundPlayer
import com.fendaria.follow.presentation.utils.bulkdata.NotificationLog
import com.fendaria.follow.region3.mgdl.R
import java.util.UUID
import javax.inject.Inject

class NotificationDialogActivity : BaseActivity() {
    @Inject
    lateinit var productOverview: OverviewStateStore

    @Inject
    lateinit var soundHelper: AlertSoundPlayer

    override fun getPageName(): String = "Notification Dialog Screen"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        this.setContentView(R.layout.activity_notification_dialog)
        // Touches outside the dialog do not close it, so OK stays the only exit.
        this.setFinishOnTouchOutside(false)

        val glucoseAlertTitle = findViewById<TextView>(R.id.glucose_alert_title)
        glucoseAlertTitle.text = this.intent.getStringExtra("dialogTitle")
        val glucoseAlertMessage = findViewById<TextView>(R.id.glucose_alert_message)
        glucoseAlertMessage.text = this.intent.getStringExtra("dialogMessage")
        findViewById<TextView>(R.id.glucose_alert_message).setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            17f
        )
        // Both IDs are parsed with UUID.fromString only when OK is pressed, so a missing or
        // malformed extra fails there rather than here.
        val notificationID = intent.getStringExtra("notifID")
        val subscriptionID = intent.getStringExtra("subscID")
        // The title extra doubles as the alert type that is matched against alertTypes.
        val alertType = intent.getStringExtra("dialogTitle")
        val notificationModelJson = intent.getStringExtra(
            "notification_model"
        )
        // A missing or empty extra gives null, which takes the acknowledgement path on OK.
        val notificationModel = if (!notificationModelJson.isNullOrEmpty())
            gson.fromJson(notificationModelJson, NotificationModel::class.java) else null

        findViewById<TextView>(R.id.okButton).setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        val buttonTextColor = getColor(R.color.buttonTextEnabled)
        findViewById<TextView>(R.id.okButton).setTextColor(buttonTextColor)
        findViewById<TextView>(R.id.okButton).setOnClickListener {
            // Test messages are only logged, with a fixed success result, and never sent for
            // acknowledgement.
            if (notificationModel != null && notificationModel.isTestMessage()){
                logNotificationAcknowledged(
                    this,
                    CallResult.Success("SST Test Message")
                )
            } else {
                notificationAction.acknowledgeSingleAlert(
                    UUID.fromString(notificationID),
                    UUID.fromString(subscriptionID)
                ) {
                    // Inside this block, this is the CallResult from the acknowledgement, so the
                    // activity needs the labelled reference.
                    logNotificationAcknowledged(this@NotificationDialogActivity, this)
                }
            }

            // Navigation happens only for listed alert types once the overview is complete; a null
            // alertType is never listed. For a listed type, buildNavigationIntent's sharer check
            // needs the type to be unlisted, so from here it returns the dashboard intent.
            if (alertTypes.contains(alertType) && productOverview.isOverviewComplete()) {
                val intent = createIntent(this, UUID.fromString(subscriptionID), alertType, this)
                this.startActivity(intent)
            }

            // Runs on every OK press, with or without navigation.
            productOverview.setAlertState(false)
            soundHelper.stopPlayback()
            this.finish()
        }
    }

    // Back is disabled; the dialog closes only through the OK button.
    override fun onBackPressed() {
    }

    companion object {

        /**
         * Alert types that open a follow-up screen when acknowledged; matching is exact and
         * case-sensitive.
         */
        val alertTypes: Array<String> = arrayOf("Canceled", "Paused", "Deleted", "Message", "Fendaria")

        private fun createIntent(
            activity: NotificationDialogActivity,
            sharerId: UUID,
            alertType: String,
            context: Context?
        ): Intent {
            return activity.buildNavigationIntent(sharerId, alertType, context)
        }

        /**
         * Builds a log record only when the notification JSON extra is present and non-empty;
         * otherwise nothing is recorded.
         */
        private fun logNotificationAcknowledged(
            activity: NotificationDialogActivity,
            actionResult: CallResult
        ) {
            val notificationModelJson = activity.intent.getStringExtra(
                "notification_model"
            )
            if (!notificationModelJson.isNullOrEmpty()) {
                // Fails with ClassCastException if the injected time source is not a SystemClock.
                val now = (activity.timeSource as SystemClock).now()
                val notificationModel = activity.gson.fromJson(
                    notificationModelJson,
                    NotificationModel::class.java
                )
                // Test messages log a fixed ID, and other notifications use their message text as
                // the ID.
                val notificationID = if (notificationModel.isTestMessage()){
                    "SST Test Message"
                } else {
                    notificationModel.notificationMessage
                }
                // The action result is stored in its toString form, alongside the full
                // notification model.
                val dataJson = activity.gson.toJson(
                    NotificationLog(
                        notificationID,
                        "Foreground",
                        notificationModel,
                        actionResult.toString()
                    )
                )

                activity.bulkDataUtil.add(
                    UserActivityRecord(
                        recordedDisplayTime = now,
                        userActivityType = "Notification",
                        data = dataJson,
                        userActivitySubType = "Acknowledged"
                    )
                )
            }
        }
    }

    /**
     * Defaults to the dashboard and switches to the sharer detail screen, carrying sharer_id, when
     * a stored sharer has this ID and the alert type is not in alertTypes. For example, a matching
     * sharer with type "Paused" still yields the dashboard.
     */
    private fun buildNavigationIntent(
        sharerId: UUID, alertType: String, context: Context?
    ): Intent {
        var intent = Intent(context, DashboardActivity::class.java)
        for (model in (this.sharerRepository as SharerRealmStore).getSharerDescriptions()) {
            if (model.sharer.id == sharerId && !alertTypes.contains(alertType)) {
                intent = Intent(context, SharerDetailActivity::class.java)
                intent.putExtra("sharer_id", sharerId)
            }
        }

        return intent
    }
}
