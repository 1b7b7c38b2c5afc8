package app.follow.api;

import com.fendaria.common.service.core.model.SubscriberInfo;
import com.fendaria.common.service.internal.model.ResponseContainer;
import com.fendaria.follow.core.model.SubscriptionInvitationInfo;
import com.fendaria.follow.internal.json.SubscriberAccountInfoBody;
import com.fendaria.follow.internal.json.SubscriptionImageInfoBody;

import app.timestamp.CallWrapper;

import java.util.UUID;

/**
 * Retrofit interface
 *
 */
public interface FollowService {

    /**
     * Every method here except createSubscriberAccount takes the signed request string that
     * ShareTask.execute passes to a ServerCallExecutor. The task body passed to execute is the
     * part that gets signed. Path strings must match the server exactly, including their trailing
     * digits.
     */
    @j.C.i_2("Content-Type: application/json")
    @j.C.l("ShareWebServices/Services/General/CancelSubscription2")
    CallWrapper<Void> cancelSubscription(@j.C.a String str);

    /**
     * Unlike the other endpoints, this one takes the account body object itself.
     * CreateSubscriberAccountTask calls it through handleCall without signing. A successful
     * response carries the new account id as a UUID.
     */
    @j.C.i_2("Content-Type: application/json")
    @j.C.l("ShareWebServices/Services/General/CreateSubscriberAccount3")
    CallWrapper<UUID> createSubscriberAccount(@j.C.a SubscriberAccountInfoBody subscriberAccountInfoBody);

    @j.C.i_2("Content-Type: application/json")
    @j.C.l("ShareWebServices/Services/General/ReadSubscriptionAlerts2")
    CallWrapper<ResponseContainer> readSubscriptionAlerts(@j.C.a String str);

    /**
     * AcceptInvitationTask.convert casts this body to UUID, so changing the declared type here
     * breaks that cast at run time rather than at compile time.
     */
    @j.C.i_2("Content-Type: application/json")
    @j.C.l("ShareWebServices/Services/Subscriber/AcceptSubscriptionInvitation2")
    CallWrapper<UUID> acceptSubscriptionInvitation(@j.C.a String str);

    /**
     * Void endpoints return no body to read. Their tasks build the success message from the ids
     * they sent.
     */
    @j.C.i_2("Content-Type: application/json")
    @j.C.l("ShareWebServices/Services/Subscriber/AcknowledgeAlarms2")
    CallWrapper<Void> acknowledgeAlarms(@j.C.a String str);

    @j.C.i_2("Content-Type: application/json")
    @j.C.l("ShareWebServices/Services/Subscriber/AcknowledgeAllSubscriberAlarms2")
    CallWrapper<Void> acknowledgeAllSubscriberAlarms(@j.C.a String str);

    /**
     * The ResponseContainer content must be read with getContent keyed by the account id, as
     * ListSubscriptionsTask does.
     */
    @j.C.i_2("Content-Type: application/json")
    @j.C.l("ShareWebServices/Services/Subscriber/ListSubscriberAccountSubscriptions2")
    CallWrapper<ResponseContainer> listSubscriberAccountSubscriptions(@j.C.a String str);

    @j.C.i_2("Content-Type: application/json")
    @j.C.l("ShareWebServices/Services/Subscriber/ReadEvents")
    CallWrapper<ResponseContainer> readEvents(@j.C.a String str);

    @j.C.i_2("Content-Type: application/json")
    @j.C.l("ShareWebServices/Services/Subscriber/ReadSubscriber2")
    CallWrapper<SubscriberInfo> readSubscriber(@j.C.a String str);

    @j.C.i_2("Content-Type: application/json")
    @j.C.l("ShareWebServices/Services/Subscriber/ReadSubscriptionInvitationImageInfo2")
    CallWrapper<SubscriptionImageInfoBody> readSubscriptionInvitationImageInfo(@j.C.a String str);

    @j.C.i_2("Content-Type: application/json")
    @j.C.l("ShareWebServices/Services/Subscriber/ReadSubscriptionInvitationInfo2")
    CallWrapper<SubscriptionInvitationInfo> readSubscriptionInvitationInfo(@j.C.a String str);

    @j.C.i_2("Content-Type: application/json")
    @j.C.l("ShareWebServices/Services/Subscriber/ReadSubscriptionPublisherImageInfo2")
    CallWrapper<SubscriptionImageInfoBody> readSubscriptionPublisherImageInfo(@j.C.a String str);

    @j.C.i_2("Content-Type: application/json")
    @j.C.l("ShareWebServices/Services/Subscriber/UpdateSubscriberCountryCode2")
    CallWrapper<Void> updateSubscriberCountryCode(@j.C.a String str);

    @j.C.i_2("Content-Type: application/json")
    @j.C.l("ShareWebServices/Services/Subscriber/UpdateSubscriberDeviceToken2")
    CallWrapper<Void> updateSubscriberDeviceToken(@j.C.a String str);

    @j.C.i_2("Content-Type: application/json")
    @j.C.l("ShareWebServices/Services/Subscriber/UpdateSubscriberLanguageCode2")
    CallWrapper<Void> updateSubscriberLanguageCode(@j.C.a String str);

    @j.C.i_2("Content-Type: application/json")
    @j.C.l("ShareWebServices/Services/Subscriber/UpdateSubscriberNotificationServiceType2")
    CallWrapper<Void> updateSubscriberNotificationServiceType(@j.C.a String str);

    @j.C.i_2("Content-Type: application/json")
    @j.C.l("ShareWebServices/Services/Subscriber/UpdateSubscriberRuntimeInfo2")
    CallWrapper<Void> updateSubscriberRuntimeInfo(@j.C.a String str);

    @j.C.i_2("Content-Type: application/json")
    @j.C.l("ShareWebServices/Services/Subscriber/UpdateSubscriptionAlert2")
    CallWrapper<Void> updateSubscriptionAlert(@j.C.a String str);

    @j.C.i_2("Content-Type: application/json")
    @j.C.l("ShareWebServices/Services/Subscriber/UpdateSubscriptionDisplayName2")
    CallWrapper<Void> updateSubscriptionDisplayName(@j.C.a String str);

    @j.C.i_2("Content-Type: application/json")
    @j.C.l("ShareWebServices/Services/Subscriber/NotificationReceived2")
    CallWrapper<Void> notificationReceived(@j.C.a String str);
}
