/*
 * Bridges push notifications and the subscriber service: it shows incoming alerts, sends receipt
 * and user acknowledgements, and keeps the device push token. Each remote call goes through
 * callSdk with the analytics logger and a block that passes a Response<String> to the subscriber
 * service. Incoming alerts are acknowledged twice: once as MessageType when handled, and again as
 * AlertType when the presenter reports that the user acknowledged them. The token and its update
 * time are kept in the key-value store, cast to RealmKeyValueStore.
 */
package app.sharer

import app.follow.sharing.KeyValue
import app.maintenance.KeyedRepository
import app.sdk.CallResult
import app.sdk.CallbackRegistration
import app.sdk.CallbackSetter
import app.sdk.callSdk
import app.time2.SystemClock
import app.time2.TimeSource
import com.fendaria.common.service.core.api.Response
import com.fendaria.common.service.core.model.NotificationServiceType
import com.fendaria.follow.core.api.FollowSubscriberService
import com.fendaria.follow.database.realm.RealmKeyValueStore
import com.fendaria.follow.presentation.notification.NotificationPresenter
import java.util.UUID
import javax.inject.Inject

class NotificationManager2 @Inject constructor(
    private val subscriberService: FollowSubscriberService,
    private val keyValueStore: KeyedRepository<String, KeyValue>,
    private val notifier: Notifier,
    private val notificationServiceType: NotificationServiceType,
    private val timeSource: TimeSource,
    private val analyticsProvider: AnalyticsLogger
) {
    /**
     * Shows the alert through the presenter, which later calls onUserAcknowledge, and returns the
     * text to display.
     */
    fun handleNotification(notificationModel: NotificationModel): String {
        (notifier as NotificationPresenter).handleNotification(
            notificationModel,
            ::onUserAcknowledge
        )

        // Test messages are not acknowledged as received and are shown with a fixed text
        if (!notificationModel.isTestMessage()) {
            val notificationId = notificationModel.notificationID
            val subscriptionId = notificationModel.subscriptionID
            // The receipt uses an empty listener, so its outcome is not reported to anyone.
            callSdk({},
                analyticsProvider,
                { response: Response<String> ->
                    subscriberService.acknowledgeSingleAlert(
                        FollowSubscriberService.AlertKind.MessageType,
                        subscriptionId,
                        notificationId,
                        response
                    )
                }
            )
        }
        return if (notificationModel.isTestMessage()) "SST Test Message" else notificationModel.notificationMessage
    }

    /**
     * Acknowledges every alert in one request; the outcome goes to the callback.
     */
    fun acknowledgeAllAlerts(callback: CallResult.() -> Unit) {
        callSdk(
            callback,
            analyticsProvider,
            { response: Response<String> ->
                subscriberService.acknowledgeAllAlerts(response)
            }
        )
    }

    fun acknowledgeSingleAlert(
        notificationId: UUID,
        subscriptionId: UUID,
        listener: CallResult.() -> Unit
    ) {
        callSdk(
            listener,
            analyticsProvider,
            { response: Response<String> ->
                subscriberService.acknowledgeSingleAlert(
                    FollowSubscriberService.AlertKind.AlertType,
                    subscriptionId,
                    notificationId,
                    response
                )
            }
        )
    }

    fun updateDeviceToken(
        token: String,
        listener: CallResult.() -> Unit
    ) {
        callSdk(
            listener,
            analyticsProvider,
            { response: Response<String> ->
                subscriberService.updateDeviceToken(token, response)
            }
        )
    }

    fun saveDeviceToken(token: String) {
        (keyValueStore as RealmKeyValueStore).update(KeyValue("pushNotificationToken", token))
        // The update time is stored as the string form of the clock's now(), next to the token.
        val nextTimestamp = (timeSource as SystemClock).now().toString()
        (keyValueStore as RealmKeyValueStore).update(KeyValue("LastTokenUpdateTimestamp", nextTimestamp))
    }

    fun getNotificationServiceType() = notificationServiceType

    /**
     * Called by the presenter when the user acknowledges an alert; sends the AlertType
     * acknowledgement with a no-op listener and skips test messages.
     */
    fun onUserAcknowledge(notificationModel: NotificationModel) {
        if (!notificationModel.isTestMessage()) {
            acknowledgeSingleAlert(
                notificationModel.notificationID,
                notificationModel.subscriptionID,
                { }
            )
        }
    }

    fun updateServiceType(token: String, listener: CallResult.() -> Unit) {
        // Only the notification service type is sent here; the token is saved locally afterwards
        // through the callback set below, and the registration must be a CallbackSetter or the
        // cast throws.
        val registration: CallbackRegistration<String> = callSdk(
            listener,
            analyticsProvider,
            { response: Response<String> ->
                subscriberService.updateNotificationServiceType(notificationServiceType, response)
            }
        )
        // Once the service type is updated, store the token and report success
        val successCallback = { _: String ->
            saveDeviceToken(token)
            listener(CallResult.Success<Unit>())
        }
        (registration as CallbackSetter<String>).setCallback(successCallback)
    }

    /**
     * Returns null when no token has been saved.
     */
    fun getDeviceToken() = (keyValueStore as RealmKeyValueStore).get("pushNotificationToken")?.value
}
