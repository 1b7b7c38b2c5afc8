/*
 * Declares the subscriber-side operations of the follow service as callback methods. Each call
 * returns void and hands its result, typed per call, to the Response passed last. Only start takes
 * an account id and bearer token; the remaining calls name their target by UUIDs, codes or setting
 * objects. Reads cover account info, subscriptions, invitations, images, alert settings, events,
 * and supported countries and languages. Updates cover notification type, device token, display
 * name, alert settings, country and language.
 */
package com.fendaria.follow.core.api;

import com.fendaria.common.service.core.api.Response;
import com.fendaria.common.service.core.model.EventType;
import com.fendaria.common.service.core.model.NotificationServiceType;
import com.fendaria.common.service.core.model.SubscriberInfo;
import com.fendaria.common.service.core.model.SubscriptionAlertSetting;
import com.fendaria.common.service.core.model.SubscriptionAlertSettings;
import com.fendaria.common.service.core.model.SubscriptionInfo;
import com.fendaria.common.service.core.model.SupportedCountry;
import com.fendaria.common.service.core.model.SupportedLanguage;
import com.fendaria.follow.core.model.SubscriptionEvent;
import com.fendaria.follow.core.model.SubscriptionInvitationInfo;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public interface FollowSubscriberService {

    /**
     * Tells acknowledgeSingleAlert which kind of item its id refers to.
     */
    enum AlertKind {
        AlertType,
        MessageType
    }

    void close();

    void start(String accountId, String bearerToken, Response<String> response);

    void readAccountInfo(Response<SubscriberInfo> response);

    void updateNotificationServiceType(NotificationServiceType notificationServiceType, Response<String> response);

    void updateDeviceToken(String token, Response<String> response);

    void readSubscriptions(Response<List<SubscriptionInfo>> response);

    void acceptInvitation(UUID invitationId, Response<UUID> response);

    void cancelSubscription(UUID subscriptionId, Response<String> response);

    void readSubscriptionInvitationInfo(UUID invitationId, Response<SubscriptionInvitationInfo> response);

    /**
     * Both image calls take an invitation id and deliver their result as a String.
     */
    void readSubscriptionPublisherImageInfo(UUID invitationId, Response<String> response);

    void readSubscriptionInvitationImageInfo(UUID invitationId, Response<String> response);

    void updateDisplayName(String displayName, UUID subscriptionId, Response<String> response);

    void readAlertSettings(UUID invitationId, Response<SubscriptionAlertSettings> response);

    /**
     * Takes a single SubscriptionAlertSetting, while readAlertSettings delivers the plural
     * SubscriptionAlertSettings for an invitation.
     */
    void updateAlertSettings(SubscriptionAlertSetting alertSound, Response<String> response);

    void acknowledgeAllAlerts(Response<String> response);

    void acknowledgeSingleAlert(AlertKind kind, UUID id, UUID subscriptionId, Response<String> response);

    /**
     * Besides the subscription id and event type, a Date spoofedNow is passed. Results arrive as
     * SubscriptionEvent objects, each grouping Event lists by key.
     */
    void readEvents(UUID subscriptionId, EventType eventType, Date spoofedNow, Response<List<SubscriptionEvent>> response);

    void updateCountryCode(String countryCode, Response<String> response);

    void readSupportedCountries(String locale, Response<List<SupportedCountry>> response);

    void updateLanguageCode(String languageCode, Response<String> response);

    void readSupportedLanguages(Response<List<SupportedLanguage>> response);
}
