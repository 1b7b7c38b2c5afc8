/*
 * Handles incoming FCM data messages by parsing them into a NotificationModel, passing it to
 * NotificationManager2 and recording its receipt as a bulk-data user activity. When the account is
 * not valid, credentials are refreshed first and the handling runs on the UI thread. If that
 * refresh fails, a local notification is posted instead and nothing is logged. A new FCM token
 * clears a stored timestamp and triggers a token fetch, and a small JobService does the same fetch
 * on a schedule while the account is valid.
 */
package com.fendaria.follow.mobile.Firebase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.fendaria.bulk.core.models.internal.UserActivityRecord
import app.sharer.AccountManager
import app.sharer.NotificationManager2
import app.sharer.NotificationModel
import app.compat.AppCompatManager
import com.fendaria.follow.database.realm.RealmKeyValueStore
import com.fendaria.follow.mobile.FollowApplication
import app.follow.sharing.KeyValue
import com.fendaria.follow.presentation.app_compat.SplashScreenActivity
import com.fendaria.follow.presentation.notification.NotificationTarget
import com.fendaria.follow.presentation.utils.AlertSoundPlayer
import com.fendaria.follow.presentation.utils.bulkdata.BulkDataUtil
import com.fendaria.follow.presentation.utils.bulkdata.NotificationLog
import com.fendaria.follow.region3.mgdl.R
import app.maintenance.KeyedRepository
import app.time2.SystemClock
import app.time2.TimeSource
import app.sdk.AppExecutors
import app.sdk.CallResult
import app.util.CoroutineUtilsKt.injectService
import app.logging.core.Logger
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import org.json.JSONObject
import java.util.Locale
import java.util.UUID
import javax.inject.Inject

class FirebasePushService : FirebaseMessagingService() {
    /**
     * Reassigned for every accepted message; the refresh callback uses a local copy so a later
     * message cannot change which model it handles.
     */
    private lateinit var notificationModel: NotificationModel

    @Inject lateinit var notifications: NotificationManager2
    @Inject lateinit var account: AccountManager
    @Inject lateinit var appCompat: AppCompatManager
    @Inject lateinit var appExecutors: AppExecutors
    @Inject lateinit var keyValueRepository: KeyedRepository<String, KeyValue>
    @Inject lateinit var soundHelper: AlertSoundPlayer
    @Inject lateinit var pushRegistrationManager: NotificationTarget
    @Inject lateinit var bulkDataUtil: BulkDataUtil
    @Inject lateinit var timeSource: TimeSource
    @Inject lateinit var gson: Gson

    override fun onCreate() {
        // Injection runs before super.onCreate so the injected fields are set before any message
        // callback can use them.
        injectService(this)
        super.onCreate()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Wrapping the data map lets parseNotification use getString, which throws on a missing
        // key.
        val remoteMessageInput = JSONObject(remoteMessage.data as Map<*, *>)

        // Messages are handled only when notifications are enabled and the payload parses; in
        // every other case only the token is fetched.
        if (NotificationManagerCompat.from(applicationContext).areNotificationsEnabled() && parseNotification(
                remoteMessageInput
            ) != null
        ) {
            notificationModel = parseNotification(remoteMessageInput)!!
            val model = notificationModel
            // With invalid credentials, a successful refresh leads to normal handling and logging,
            // while any other result posts the notification locally without logging.
            if (!account.isValid()) {
                account.refreshCredentials { result ->
                    appExecutors.runOnUi {
                        if (result is CallResult.Success<*>) {
                            val notificationServiceType = notifications.handleNotification(model)
                            logNotification(model, notificationServiceType)
                        } else {
                            showNotification(model)
                        }
                    }
                }
            } else {
                (pushRegistrationManager as FcmTokenManager).fetchFcmToken()
                val notificationServiceType = notifications.handleNotification(notificationModel)
                logNotification(notificationModel, notificationServiceType)
                // The device info record is added only on the valid-account path and only when the
                // compat check reports it is due.
                if (appCompat.isCheckDue())
                    bulkDataUtil.addDeviceInfoRecord()
            }
        } else {
            (pushRegistrationManager as FcmTokenManager).fetchFcmToken()
        }
    }

    override fun onNewToken(token: String) {
        Logger.log("New Token received.")
        (keyValueRepository as RealmKeyValueStore).delete("LastTokenUpdateTimestamp")
        (pushRegistrationManager as FcmTokenManager).fetchFcmToken()
    }

    private fun showNotification(model: NotificationModel) {
        val remoteViews = RemoteViews(applicationContext.packageName, R.layout.follow_notification_layout)
        remoteViews.setTextViewText(R.id.message, model.notificationMessage)

        val intent = Intent(applicationContext, SplashScreenActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        val stackBuilder = TaskStackBuilder.create(applicationContext)
        stackBuilder.addNextIntentWithParentStack(intent)
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification built here shares one
        // PendingIntent, which opens SplashScreenActivity with its parent stack.
        val pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)

        val notificationBuilder: NotificationCompat.Builder = NotificationCompat.Builder(applicationContext, "0")
            .setSmallIcon(R.drawable.ic_notifcation_icon)
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setContentTitle("Example Health")
            .setContentText(model.notificationMessage)
            .setAutoCancel(true)
            .setColor(applicationContext.getColor(R.color.green))
            .setContentIntent(pendingIntent)
            .setChannelId(model.subscriptionID.toString())
        val mNotificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationChannelId = model.subscriptionID.toString()
        // Each subscription gets its own high-importance channel with no channel sound, because
        // any alert sound is played separately through soundHelper below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // 26
            val channel = NotificationChannel(notificationChannelId, "MigrationChannel", NotificationManager.IMPORTANCE_HIGH)
            channel.setSound(null, null)
            mNotificationManager.createNotificationChannel(channel)
        }

        // The id is the low 64 bits of the notification UUID cut to an Int, so a repeated
        // notification id replaces the earlier one.
        mNotificationManager.notify(model.notificationID.leastSignificantBits.toInt(), notificationBuilder.build())

        if (model.alertSound != "") {
            val alertSounds = model.alertSound.split(".")
            soundHelper.playUri(
                Uri.parse(
                    "android.resource://" + applicationContext.packageName + "/raw/" +
                        alertSounds[0].lowercase(Locale.getDefault())
                ), true
            )

        }
    }

    private fun parseNotification(remoteMessage: JSONObject): NotificationModel? {
        val notificationModel: NotificationModel?
        try {
            // A "default" sound in any case becomes "beep.wav"; otherwise the two branches are
            // identical. A missing key or malformed UUID throws and yields null.
            if (remoteMessage.getString("sound").equals("default", ignoreCase = true)) {
                val notificationId = UUID.fromString(remoteMessage.getString("NotifId"))
                val subscriptionId = UUID.fromString(remoteMessage.getString("SubscId"))
                val dto = remoteMessage.getString("DTO")
                val type = remoteMessage.getString("Type")
                val sound = "beep.wav"
                val message = remoteMessage.getString("message")
                notificationModel = NotificationModel(notificationId, subscriptionId, dto, type, sound, message)
            } else {
                val notificationId = UUID.fromString(remoteMessage.getString("NotifId"))
                val subscriptionId = UUID.fromString(remoteMessage.getString("SubscId"))
                val dto = remoteMessage.getString("DTO")
                val type = remoteMessage.getString("Type")
                val sound = remoteMessage.getString("sound")
                val message = remoteMessage.getString("message")
                notificationModel = NotificationModel(notificationId, subscriptionId, dto, type, sound, message)
            }
        } catch (e: Exception) {
            return null
        }
        return notificationModel
    }

    private fun logNotification(model: NotificationModel, notificationServiceType: String) {
        val time = (timeSource as SystemClock).now()
        val app = this.application as FollowApplication
        // The app's reopened state chooses both the volume stream that is read (music or
        // notification) and the Foreground/Background label.
        val notificationVolume = soundHelper.getStreamVolume(if (app.isAppReOpened()) AudioManager.STREAM_MUSIC else AudioManager.STREAM_NOTIFICATION)
        val appState = if (app.isAppReOpened()) "Foreground" else "Background"
        val generatedNotification = NotificationLog(
            notificationServiceType,
            appState,
            model,
            "",
            notificationVolume
        )
        // The log is serialized with Gson and stored as a Notification/Received activity at the
        // current clock time.
        val eventDescription = gson.toJson(generatedNotification)
        bulkDataUtil.add(
            UserActivityRecord(
                recordedDisplayTime = time,
                userActivityType = "Notification",
                data = eventDescription,
                userActivitySubType = "Received"
            )
        )
    }
}
