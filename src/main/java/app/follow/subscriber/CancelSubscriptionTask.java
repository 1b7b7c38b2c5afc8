/*
 * Cancels one subscription by its id. run wraps the id in a SubscriptionIdBody and passes it to
 * ShareTask.execute, with an executor that posts the request string to cancelSubscription and this
 * task as the converter. The endpoint returns Void, so convert reports success with a message made
 * from a string resource and the subscription id, whatever the response holds.
 */
package app.follow.subscriber;

import android.content.Context;

import androidx.annotation.NonNull;

import com.fendaria.common.service.core.model.SubscriberServiceConfig;
import com.fendaria.common.service.internal.model.ServerCallExecutor;
import com.fendaria.follow.internal.json.SubscriptionIdBody;
import com.fendaria.follow.region3.mgdl.R;

import app.follow.api.FollowService;
import app.timestamp.DeviceKeyRegistrar;
import app.timestamp.MessageSender;
import app.timestamp.ResponseConverter;
import app.timestamp.ResultType;
import app.timestamp.ServiceResponse;
import app.timestamp.ShareTask;

import java.util.UUID;

/**
 * This task cancels a subscription .
 *
 */
public final class CancelSubscriptionTask extends ShareTask implements ResponseConverter {

    private final FollowService followService;
    private final UUID subscriptionId;

    public CancelSubscriptionTask(@NonNull MessageSender handler, @NonNull Context context,
                                  @NonNull SubscriberServiceConfig config,
                                  @NonNull DeviceKeyRegistrar keyManager,
                                  @NonNull FollowService followService, @NonNull UUID subscriptionId) {
        super(handler, context, config.getShareServiceRepository(), keyManager);
        this.followService = followService;
        this.subscriptionId = subscriptionId;
    }

    @Override
    public Object convert(@NonNull ServiceResponse response) {
        // For subscription id X, the result is the success pattern with X in its first
        // placeholder.
        return String.format(context.getString(R.string.message_response_success),
                subscriptionId.toString());
    }

    @Override
    public void run() {

        // The same subscriptionId also fills the description passed to execute, so the log text
        // and success text name one id.
        SubscriptionIdBody body = new SubscriptionIdBody(subscriptionId);
        execute(body, new ServerCallExecutor<Void>() {

            @Override
            public ResultType<Void> createSignedRequestCall(String signedRequest) {
                return followService.cancelSubscription(signedRequest);
            }
        }, this, String.format(context.getString(R.string.task_cancel_subscription), subscriptionId));
    }
}
