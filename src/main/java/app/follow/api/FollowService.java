/*
 * Declares the follow service's Retrofit endpoints, each a JSON POST to a path relative to the
 * Retrofit base URL that returns a CallWrapper of the reply type. Every endpoint except
 * createSubscriberAccount takes a String body. The subscriber tasks fill that body with the string
 * ShareTask.execute passes to ServerCallExecutor.createSignedRequestCall. createSubscriberAccount
 * instead takes a SubscriberAccountInfoBody object, and its task calls it directly and hands the
 * call to handleCall. Endpoints typed Void return nothing the tasks read, so those tasks build
 * their own success text. ResponseContainer replies carry content that is read through getContent
 * with the account id as key.
 */
package app.follow.api;

import com.fendaria.common.service.core.model.SubscriberInfo;
import com.fendaria.common.service.internal.model.ResponseContainer;
import com.fendaria.follow.core.model.SubscriptionInvitationInfo;
import com.fendaria.follow.internal.json.SubscriberAccountInfoBody;
import com.fendaria.follow.internal.json.SubscriptionImageInfoBody;

import app.timestamp.CallWrapper;

import java.util.UUID;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Retrofit interface
 *
 */
public interface FollowService {

    /**
     * CancelSubscriptionTask calls this with the request string that execute produces after being
     * given a SubscriptionIdBody.
     */
    @Headers("Content-Type: application/json")
    @POST("ShareWebServices/Services/General/CancelSubscription2")
    CallWrapper<Void> cancelSubscription(@Body String str);

    /**
     * This is the only endpoint here whose body is an object rather than a prepared string.
     * Retrofit's configured converter serializes it, and the UUID reply becomes
     * CreateSubscriberAccountTask's result.
     */
    @Headers("Content-Type: application/json")
    @POST("ShareWebServices/Services/General/CreateSubscriberAccount3")
    CallWrapper<UUID> createSubscriberAccount(@Body SubscriberAccountInfoBody subscriberAccountInfoBody);

    @Headers("Content-Type: application/json")
    @POST("ShareWebServices/Services/General/ReadSubscriptionAlerts2")
    CallWrapper<ResponseContainer> readSubscriptionAlerts(@Body String str);

    /**
     * AcceptInvitationTask uses the UUID reply as its result, or null when the body is absent.
     */
    @Headers("Content-Type: application/json")
    @POST("ShareWebServices/Services/Subscriber/AcceptSubscriptionInvitation2")
    CallWrapper<UUID> acceptSubscriptionInvitation(@Body String str);

    /**
     * AcknowledgeAlarmTask calls this with a body holding a subscription id and a notification id.
     */
    @Headers("Content-Type: application/json")
    @POST("ShareWebServices/Services/Subscriber/AcknowledgeAlarms2")
    CallWrapper<Void> acknowledgeAlarms(@Body String str);

    /**
     * AcknowledgeAllAlarmsTask calls this, handing execute an EmptyBody because no ids are needed.
     */
    @Headers("Content-Type: application/json")
    @POST("ShareWebServices/Services/Subscriber/AcknowledgeAllSubscriberAlarms2")
    CallWrapper<Void> acknowledgeAllSubscriberAlarms(@Body String str);

    /**
     * The ResponseContainer reply is decoded by ListSubscriptionsTask.parseSubscriptions into a
     * list of SubscriptionInfo.
     */
    @Headers("Content-Type: application/json")
    @POST("ShareWebServices/Services/Subscriber/ListSubscriberAccountSubscriptions2")
    CallWrapper<ResponseContainer> listSubscriberAccountSubscriptions(@Body String str);

    @Headers("Content-Type: application/json")
    @POST("ShareWebServices/Services/Subscriber/ReadEvents")
    CallWrapper<ResponseContainer> readEvents(@Body String str);

    @Headers("Content-Type: application/json")
    @POST("ShareWebServices/Services/Subscriber/ReadSubscriber2")
    CallWrapper<SubscriberInfo> readSubscriber(@Body String str);

    @Headers("Content-Type: application/json")
    @POST("ShareWebServices/Services/Subscriber/ReadSubscriptionInvitationImageInfo2")
    CallWrapper<SubscriptionImageInfoBody> readSubscriptionInvitationImageInfo(@Body String str);

    @Headers("Content-Type: application/json")
    @POST("ShareWebServices/Services/Subscriber/ReadSubscriptionInvitationInfo2")
    CallWrapper<SubscriptionInvitationInfo> readSubscriptionInvitationInfo(@Body String str);

    @Headers("Content-Type: application/json")
    @POST("ShareWebServices/Services/Subscriber/ReadSubscriptionPublisherImageInfo2")
    CallWrapper<SubscriptionImageInfoBody> readSubscriptionPublisherImageInfo(@Body String str);

    @Headers("Content-Type: application/json")
    @POST("ShareWebServices/Services/Subscriber/UpdateSubscriberCountryCode2")
    CallWrapper<Void> updateSubscriberCountryCode(@Body String str);

    @Headers("Content-Type: application/json")
    @POST("ShareWebServices/Services/Subscriber/UpdateSubscriberDeviceToken2")
    CallWrapper<Void> updateSubscriberDeviceToken(@Body String str);

    @Headers("Content-Type: application/json")
    @POST("ShareWebServices/Services/Subscriber/UpdateSubscriberLanguageCode2")
    CallWrapper<Void> updateSubscriberLanguageCode(@Body String str);

    @Headers("Content-Type: application/json")
    @POST("ShareWebServices/Services/Subscriber/UpdateSubscriberNotificationServiceType2")
    CallWrapper<Void> updateSubscriberNotificationServiceType(@Body String str);

    @Headers("Content-Type: application/json")
    @POST("ShareWebServices/Services/Subscriber/UpdateSubscriberRuntimeInfo2")
    CallWrapper<Void> updateSubscriberRuntimeInfo(@Body String str);

    @Headers("Content-Type: application/json")
    @POST("ShareWebServices/Services/Subscriber/UpdateSubscriptionAlert2")
    CallWrapper<Void> updateSubscriptionAlert(@Body String str);

    @Headers("Content-Type: application/json")
    @POST("ShareWebServices/Services/Subscriber/UpdateSubscriptionDisplayName2")
    CallWrapper<Void> updateSubscriptionDisplayName(@Body String str);

    /**
     * NotificationReceivedTask calls this with a NotificationIdBody.
     */
    @Headers("Content-Type: application/json")
    @POST("ShareWebServices/Services/Subscriber/NotificationReceived2")
    CallWrapper<Void> notificationReceived(@Body String str);
}
