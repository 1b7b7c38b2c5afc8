/*
 * Reads the alert settings of one subscription. run sends a SubscriptionIdBody through the
 * inherited execute, using an executor that calls readSubscriptionAlerts, whose response is a
 * ResponseContainer rather than a plain model. convert reads the stored credentials from the
 * repository inherited from ShareTask and turns the account ID into a UUID. It uses that UUID to
 * get the container's content as a string and parses that JSON with Gson into
 * SubscriptionAlertSettings.
 */
package app.follow.subscriber;

import android.content.Context;

import com.fendaria.common.service.core.model.Credentials;
import com.fendaria.common.service.core.model.SubscriberServiceConfig;
import com.fendaria.common.service.core.model.SubscriptionAlertSettings;
import com.fendaria.common.service.internal.model.ResponseContainer;
import com.fendaria.common.service.internal.model.ServerCallExecutor;
import com.fendaria.follow.internal.json.SubscriptionIdBody;
import com.fendaria.follow.region3.mgdl.R;
import com.google.gson.Gson;

import app.timestamp.ShareTask;
import app.timestamp.MessageSender;
import app.timestamp.DeviceKeyRegistrar;
import app.timestamp.ResponseConverter;
import app.timestamp.ServiceResponse;
import app.timestamp.ResultType;
import app.follow.api.FollowService;

import java.util.UUID;

/**
 * This task reads the alert settings of a subscription.
 */
public final class ReadSubscriptionAlertsTask extends ShareTask
        implements ResponseConverter {

    private final FollowService followService;
    private final UUID subscriptionId;

    /**
     * Constructs and returns an instance of this class.
     *
     * @param handler the handler
     * @param context the Android context
     * @param serviceConfig the subscriber service configuration
     * @param deviceKeyManager the device key manager
     * @param followService the follow service
     * @param subscriptionId the subscription ID
     */
    public ReadSubscriptionAlertsTask(
            MessageSender handler,
            Context context,
            SubscriberServiceConfig serviceConfig,
            DeviceKeyRegistrar deviceKeyManager,
            FollowService followService,
            UUID subscriptionId) {
        super(handler, context, serviceConfig.getShareServiceRepository(), deviceKeyManager);
        this.followService = followService;
        this.subscriptionId = subscriptionId;
    }

    /** Parses the alert settings from the response content. */
    @Override
    public Object convert(ServiceResponse response) {

        // Stays null when the response has no body, so callers get null rather than default
        // settings.
        SubscriptionAlertSettings alertSettings = null;

        if (response.getBody() != null) {
            // Credentials are read here because the container content is fetched for the signed-in
            // account; UUID.fromString throws IllegalArgumentException if the stored account ID is
            // not in UUID form.
            Credentials credentials = repository.readCredentials();
            UUID accountUuid = UUID.fromString(credentials.getAccountId());
            final String stringifiedData = response.getBody() == null
                    ? "" : ((ResponseContainer) response.getBody()).getContent(accountUuid);
            final Gson gson = new Gson();
            // Gson maps JSON field names onto SubscriptionAlertSettings; an empty string makes
            // fromJson return null, and malformed JSON throws JsonSyntaxException.
            alertSettings = gson.fromJson(stringifiedData, SubscriptionAlertSettings.class);
        }

        return alertSettings;
    }

    /**
     * Starting point of the task.
     */
    @Override
    public void run() {

        final SubscriptionIdBody subscriptionIdBody = new SubscriptionIdBody(subscriptionId);
        ServerCallExecutor<ResponseContainer> executor =
                new ServerCallExecutor<ResponseContainer>() {
                    @Override
                    public ResultType<ResponseContainer> createSignedRequestCall(
                            String signedRequest) {
                        // The generic type is ResponseContainer, matching the cast in convert.
                        return followService.readSubscriptionAlerts(signedRequest);
                    }
                };
        final String messageData = context.getString(R.string.task_read_subscription_alerts);
        execute(subscriptionIdBody, executor, this, String.format(messageData, subscriptionId));
    }
}
