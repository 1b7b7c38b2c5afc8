/*
 * Acknowledges one alarm, identified by a subscription id and a notification id. run puts both ids
 * into a SubscriptionNotificationIdBody. ShareTask.execute then passes the request string to
 * acknowledgeAlarms, with this task as the converter. The endpoint returns Void, so convert
 * ignores the response and formats a success message from a string resource and the two ids.
 */
package app.follow.subscriber;

import android.content.Context;

import androidx.annotation.NonNull;

import com.fendaria.common.service.core.model.SubscriberServiceConfig;
import com.fendaria.common.service.internal.model.ServerCallExecutor;
import com.fendaria.follow.internal.json.SubscriptionNotificationIdBody;
import com.fendaria.follow.region3.mgdl.R;

import app.follow.api.FollowService;
import app.timestamp.DeviceKeyRegistrar;
import app.timestamp.MessageSender;
import app.timestamp.ResponseConverter;
import app.timestamp.ResultType;
import app.timestamp.ServiceResponse;
import app.timestamp.ShareTask;

import java.util.UUID;

public final class AcknowledgeAlarmTask extends ShareTask implements ResponseConverter {

    private final FollowService followService;
    private final UUID subscriptionId;
    private final UUID notificationId;

    public AcknowledgeAlarmTask(@NonNull MessageSender handler, @NonNull Context context,
                                @NonNull SubscriberServiceConfig serviceConfig,
                                @NonNull DeviceKeyRegistrar deviceKeyManager,
                                @NonNull FollowService followService, @NonNull UUID subscriptionId,
                                @NonNull UUID notificationId) {
        super(handler, context, serviceConfig.getShareServiceRepository(), deviceKeyManager);
        this.followService = followService;

        this.subscriptionId = subscriptionId;
        this.notificationId = notificationId;
    }

    @Override
    public Object convert(@NonNull ServiceResponse response) {
        // Three arguments are supplied: the subscription id, the literal " and ", and the
        // notification id. With three %s placeholders, ids A and B give "A and B". With only one,
        // String.format ignores the extra arguments and only A appears.
        return String.format(context.getString(R.string.message_response_success), subscriptionId.toString(),
                " and ", notificationId.toString());
    }

    @Override
    public void run() {
        SubscriptionNotificationIdBody body = new SubscriptionNotificationIdBody(subscriptionId, notificationId);
        // The description argument after this executor is formatted with the same three arguments,
        // placing " and " between the two ids.
        execute(body, new ServerCallExecutor<Void>() {

            @Override
            public ResultType<Void> createSignedRequestCall(String signedRequest) {
                return followService.acknowledgeAlarms(signedRequest);
            }
        }, this, String.format(context.getString(R.string.task_acknowledge_alarm), subscriptionId," and ", notificationId));
    }
}
