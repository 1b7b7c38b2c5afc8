/*
 * Delivers incoming notifications either as an in-app dialog or as a system notification.
 * handleNotification checks the process importance: when the app is not in the foreground it calls
 * postNotification; otherwise it switches to the UI thread and asks activityProvider for the
 * current activity to host NotificationDialogActivity, falling back to postNotification if there
 * is none. postNotification picks the tap target (sharer detail, dashboard or the legal agreements
 * screen), wraps it in a PendingIntent, creates a notification channel and posts the notification.
 * Both paths play the alert sound through AlertSoundPlayer and update the overview alert state
 * while the overview is incomplete.
 */
package com.fendaria.follow.presentation.notification

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import app.compat.AppCompatManager
import app.follow.sharing.AlarmSound
import app.follow.sharing.SharerDescription
import app.follow.sharer.sharing.getAlertSoundMap
import app.maintenance.DisplayRepository
import app.sdk.AppExecutors
import app.sharer.LegalAgreementsManager
import app.sharer.NotificationModel
import app.sharer.Notifier
import app.sharer.OverviewStateStore
import com.fendaria.follow.database.realm.sharer.SharerRealmStore
import com.fendaria.follow.presentation.NotificationDialogActivity
import com.fendaria.follow.presentation.dashboard.DashboardActivity
import com.fendaria.follow.presentation.detail.SharerDetailActivity
import com.fendaria.follow.presentation.legal.LegalAgreementsActivity
import com.fendaria.follow.presentation.utils.AlertSoundPlayer
import com.fendaria.follow.region3.mgdl.R
import com.google.gson.Gson
import java.util.UUID
import javax.inject.Inject

open class NotificationPresenter
@Inject constructor(private val appExecutors: AppExecutors,
                    private val context: Context,
                    private val soundHelper: AlertSoundPlayer,
                    private val sharerRepository: DisplayRepository,
                    private val activityProvider: ActivityProvider,
                    private val gson: Gson) : Notifier {

    @Inject
    lateinit var appCompat: AppCompatManager

    @Inject
    lateinit var legal: LegalAgreementsManager

    @Inject
    lateinit var productOverview: OverviewStateStore

    companion object {
        /**
         * Used when an alert's sound file isn't among the map's values; the !! makes class
         * initialisation throw if UrgentLow has no entry.
         */
        private val defaultSoundName = getAlertSoundMap().getMap().get(AlarmSound.UrgentLow)!!
    }

    override fun handleNotification(notificationModel: NotificationModel, callback: (NotificationModel) -> Unit) {
        // The alert state is cleared first; showDialog sets it back to true when a dialog is
        // actually shown, and postNotification clears it again.
        if (!productOverview.isOverviewComplete()) {
            productOverview.setAlertState(false)
        }

        val appProcessInformation = ActivityManager.RunningAppProcessInfo()
        // getMyMemoryState fills in the importance of this app's own process.
        ActivityManager.getMyMemoryState(appProcessInformation)
        if (appProcessInformation.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
            postNotification(notificationModel)
        } else {
            appExecutors.runOnUi {
                val activity = activityProvider.getActivity()
                showDialog(activity, notificationModel)
            }
        }
    }

    // context is the activity from activityProvider, or null when there is none. The intent
    // carries the message, both IDs as strings and the whole model as JSON for the dialog.
    private fun showDialog(context: Context?, notificationModel: NotificationModel) {
        if (context != null) {
            val intent = Intent(context.applicationContext, NotificationDialogActivity::class.java)
            intent.putExtra("dialogTitle", context.getString(R.string.notif_title))
            intent.putExtra("dialogMessage", notificationModel.notificationMessage)
            intent.putExtra("notifID", notificationModel.notificationID.toString())
            intent.putExtra("subscID", notificationModel.subscriptionID.toString())
            intent.putExtra("notification_model", gson.toJson(notificationModel))
            // NEW_TASK lets the start succeed even when the context passed in is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            // The dialog path plays the sound here; an empty alertSound plays nothing.
            if (notificationModel.alertSound != "") {
                val uri = getSoundUri(notificationModel.alertSound)
                soundHelper.playUri(uri, false)
            }
            if (!productOverview.isOverviewComplete()) {
                productOverview.setAlertState(true)
            }
            context.startActivity(intent)
        } else {
            postNotification(notificationModel)
        }
    }

    private fun postNotification(notificationModel: NotificationModel) {
        val remoteViews = RemoteViews(context.packageName, R.layout.follow_notification_layout)
        remoteViews.setTextViewText(R.id.message, notificationModel.notificationMessage)

        var notificationIntent: Intent = Intent(context, SharerDetailActivity::class.java)
        // The all-zero subscription ID opens the dashboard, flagged with whether the model is a
        // test message, instead of a sharer's detail screen.
        if(notificationModel.subscriptionID == UUID.fromString("00000000-0000-0000-0000-000000000000")) {
            notificationIntent = Intent(context, DashboardActivity::class.java)
            notificationIntent.putExtra("from_test_notification", notificationModel.isTestMessage())
        } else {
            notificationIntent.putExtra("sharer_id", notificationModel.subscriptionID)
            notificationIntent.putExtra("from_notification", true)
            notificationIntent.putExtra("notification_model", gson.toJson(notificationModel))
        }

        // While the overview is incomplete, the tap target becomes the legal agreements screen if
        // the manager says acceptance is required, unless appCompat reports no runtime info or a
        // warning to show.
        if (!productOverview.isOverviewComplete()) {
            productOverview.setAlertState(false)
            val skipLegal = appCompat.hasNoRuntimeInfo() || appCompat.shouldShowWarning()
            if (!skipLegal) {
                if (legal.isUserAcceptanceRequired()) {
                    notificationIntent = Intent(context, LegalAgreementsActivity::class.java)
                }
            }
        }

        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // addNextIntentWithParentStack also adds the parent activities declared for the target, so
        // back from it leads through them rather than out of the app.
        val stackBuilder = TaskStackBuilder.create(context).apply {
            addNextIntentWithParentStack(notificationIntent)
        }

        // The request code is derived from the notification id, so each notification keeps its
        // own PendingIntent and extras.
        val pendingIntent: PendingIntent? = stackBuilder.getPendingIntent(notificationModel.notificationID.leastSignificantBits.toInt(), PendingIntent.FLAG_UPDATE_CURRENT)

        // The channel id "0" given here is replaced by setChannelId below, so the notification
        // goes to the subscription's channel created further down.
        val notificationBuilder = NotificationCompat.Builder(context, ("0"))
                .setSmallIcon(R.drawable.ic_notifcation_icon)
                .setStyle(androidx.core.app.NotificationCompat.DecoratedCustomViewStyle())
                .setContentText(notificationModel.notificationMessage)
                .setAutoCancel(true)
                .setColor(context.getColor(R.color.green))
                .setContentIntent(pendingIntent)
                .setChannelId(notificationModel.subscriptionID.toString())

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val notificationId: String = notificationModel.subscriptionID.toString()

        // Assumes the injected DisplayRepository is a SharerRealmStore; any other implementation
        // makes this cast throw ClassCastException.
        val descriptions: List<SharerDescription> = (sharerRepository as SharerRealmStore).getSharerDescriptions()

        // Channels exist only on API 26+. Their sound is null so audio comes solely from
        // soundHelper. If no description matches the subscription, the fallback channel is
        // created.
        if (descriptions.none { it.sharer.id == notificationModel.subscriptionID } || (notificationModel.subscriptionID == UUID.fromString("00000000-0000-0000-0000-000000000000"))) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel id is the subscription ID string, matching setChannelId on the
                // builder above.
                val channel = NotificationChannel(notificationId, "MigrationChannel", NotificationManager.IMPORTANCE_HIGH)
                channel.setSound(null, null)
                notificationManager.createNotificationChannel(channel)
            }
        } else {
            for (descriptionItem in descriptions) {
                if (descriptionItem.sharer.id == notificationModel.subscriptionID) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Named after the sharer, and unlike the fallback channel it vibrates: the
                        // pattern waits 500 ms, then vibrates for 500 ms.
                        val channel = NotificationChannel(notificationId, descriptionItem.sharer.name, NotificationManager.IMPORTANCE_HIGH)
                        channel.setSound(null, null)
                        channel.vibrationPattern = longArrayOf(500, 500)
                        notificationManager.createNotificationChannel(channel)
                    }
                }
            }
        }

        // toInt keeps the low 32 bits of the UUID's least significant half; for example
        // 0x0000000500000007 gives 7. The same value was the PendingIntent request code, where
        // FLAG_UPDATE_CURRENT replaces the extras of any PendingIntent already holding that code.
        notificationManager.notify(notificationModel.notificationID.leastSignificantBits.toInt(), notificationBuilder.build())
        if (notificationModel.alertSound != "") {
            // The system-notification path plays the sound itself, because every channel created
            // above has its sound set to null.
            soundHelper.playUri(getSoundUri(notificationModel.alertSound), true)
        }
    }

    @SuppressLint("DefaultLocale")
    private fun getSoundUri(alertSound: String): Uri {
        var soundFileName = alertSound.split(".")[0].toLowerCase()
        val containsSoundFile = (soundFileName in getAlertSoundMap().getMap().values)
        if (!containsSoundFile) {
            soundFileName = defaultSoundName
        }

        val appPackageName = context
                .packageName

        return Uri
                .parse("android.resource://" +
                        appPackageName +
                        "/raw/" +
                        soundFileName)
    }
}
