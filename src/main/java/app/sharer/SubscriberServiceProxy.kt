/*
 * Implements FollowSubscriberService by forwarding every call, with its arguments unchanged and
 * nulls included, to a wrapped service. Replies reach callers only through the Response objects
 * they pass in.
 */
package app.sharer

import com.fendaria.common.service.core.api.Response
import com.fendaria.common.service.core.model.EventType
import com.fendaria.common.service.core.model.NotificationServiceType
import com.fendaria.common.service.core.model.SubscriberInfo
import com.fendaria.common.service.core.model.SubscriptionAlertSetting
import com.fendaria.common.service.core.model.SubscriptionAlertSettings
import com.fendaria.common.service.core.model.SubscriptionInfo
import com.fendaria.common.service.core.model.SupportedCountry
import com.fendaria.common.service.core.model.SupportedLanguage
import com.fendaria.follow.core.api.FollowSubscriberService
import com.fendaria.follow.core.model.SubscriptionEvent
import com.fendaria.follow.core.model.SubscriptionInvitationInfo
import java.util.Date
import java.util.UUID

class SubscriberServiceProxy(subscriberService: FollowSubscriberService) : FollowSubscriberService {
    private var delegate: FollowSubscriberService = subscriberService
        get() {
            // Only the read of the reference is locked, and the forwarded call runs after the lock
            // is released.
            return synchronized(this) { field }
        }

    override fun acceptInvitation(invitationId: UUID?, response: Response<UUID>?) {
        // InvitationManager.acceptInvitation makes this call, and the Response receives a UUID.
        delegate.acceptInvitation(invitationId, response)
    }

    override fun acknowledgeAllAlerts(response: Response<String>?) {
        delegate.acknowledgeAllAlerts(response)
    }

    override fun acknowledgeSingleAlert(alertKind: FollowSubscriberService.AlertKind?, subscriptionId: UUID?, alertId: UUID?, response: Response<String>?) {
        // The alert kind, subscription id and alert id keep the order in which they arrive.
        delegate.acknowledgeSingleAlert(alertKind, subscriptionId,alertId, response)
    }

    override fun cancelSubscription(subscriptionId: UUID?, response: Response<String>?) {
        delegate.cancelSubscription(subscriptionId, response)
    }

    override fun close() {
        // Closing is passed on to the wrapped service, and the proxy keeps its reference
        // afterwards.
        delegate.close()
    }

    override fun readAccountInfo(response: Response<SubscriberInfo>?) {
        delegate.readAccountInfo(response)
    }

    override fun readAlertSettings(subscriptionId: UUID?, response: Response<SubscriptionAlertSettings>?) {
        // The same call that AlertSettingsCallback makes with its fixed subscription id.
        delegate.readAlertSettings(subscriptionId, response)
    }

    override fun readEvents(subscriptionId: UUID?, type: EventType?, date: Date?, response: Response<List<SubscriptionEvent>>?) {
        // The type and date filters are forwarded as given, null included.
        delegate.readEvents(subscriptionId, type, date, response)
    }

    override fun readSubscriptionInvitationImageInfo(invitationId: UUID?, response: Response<String>?) {
        delegate.readSubscriptionInvitationImageInfo(invitationId, response)
    }

    override fun readSubscriptionInvitationInfo(invitationId: UUID?, response: Response<SubscriptionInvitationInfo>?) {
        // The first of the two calls made by InvitationManager.loadInvitationInfo.
        delegate.readSubscriptionInvitationInfo(invitationId, response)
    }

    override fun readSubscriptionPublisherImageInfo(subscriptionId: UUID?, response: Response<String>?) {
        delegate.readSubscriptionPublisherImageInfo(subscriptionId, response)
    }

    override fun readSubscriptions(response: Response<List<SubscriptionInfo>>?) {
        delegate.readSubscriptions(response)
    }

    override fun readSupportedCountries(languageCode: String?, response: Response<List<SupportedCountry>>?) {
        // AccountManager.fetchSupportedCountries calls this with the language code from
        // ShareServiceRepository.
        delegate.readSupportedCountries(languageCode, response)
    }

    override fun readSupportedLanguages(response: Response<List<SupportedLanguage>>?) {
        delegate.readSupportedLanguages(response)
    }

    override fun start(deviceToken: String?, softwareNumber: String?, response: Response<String>?) {
        // AccountManager.syncCountry makes this call with the device token and the software number
        // from AppConfig.
        delegate.start(deviceToken, softwareNumber, response)
    }

    override fun updateAlertSettings(setting: SubscriptionAlertSetting?, response: Response<String>?) {
        delegate.updateAlertSettings(setting, response)
    }

    override fun updateCountryCode(countryCode: String?, response: Response<String>?) {
        // AccountManager.updateCountryCode sends the saved country here and stores the first word
        // of the String reply.
        delegate.updateCountryCode(countryCode, response)
    }

    override fun updateDeviceToken(deviceToken: String?, response: Response<String>?) {
        delegate.updateDeviceToken(deviceToken, response)
    }

    override fun updateDisplayName(displayName: String?, subscriptionId: UUID?, response: Response<String>?) {
        delegate.updateDisplayName(displayName, subscriptionId, response)
    }

    override fun updateLanguageCode(languageCode: String?, response: Response<String>?) {
        delegate.updateLanguageCode(languageCode, response)
    }

    override fun updateNotificationServiceType(type: NotificationServiceType?, response: Response<String>?) {
        // The type is passed through unchecked, like every other argument.
        delegate.updateNotificationServiceType(type, response)
    }

}
