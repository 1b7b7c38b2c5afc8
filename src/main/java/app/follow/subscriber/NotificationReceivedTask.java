/*
 * Tells the server that a notification was received. run wraps the notification id in a
 * NotificationIdBody and passes it to ShareTask.execute, with an executor that posts the request
 * string to notificationReceived and this task as the converter. The endpoint returns Void, so
 * convert returns a success message formatted from a string resource and the notification id,
 * without reading the response.
 */
package app.follow.subscriber;

import android.content.Context;

import androidx.annotation.NonNull;

import com.fendaria.common.service.core.model.SubscriberServiceConfig;
import com.fendaria.common.service.internal.model.ServerCallExecutor;
import com.fendaria.follow.internal.json.NotificationIdBody;
import com.fendaria.follow.region3.mgdl.R;

import app.follow.api.FollowService;
import app.timestamp.DeviceKeyRegistrar;
import app.timestamp.MessageSender;
import app.timestamp.ResponseConverter;
import app.timestamp.ResultType;
import app.timestamp.ServiceResponse;
import app.timestamp.ShareTask;

import java.util.UUID;

public final class NotificationReceivedTask extends ShareTask implements ResponseConverter {

    private final FollowService followService;
    private final UUID notificationId;

    public NotificationReceivedTask(@NonNull MessageSender handler, @NonNull Context context,
                                    @NonNull SubscriberServiceConfig serviceConfig,
                                    @NonNull DeviceKeyRegistrar deviceKeyManager,
                                    @NonNull FollowService followService, @NonNull UUID notificationId) {
        super(handler, context, serviceConfig.getShareServiceRepository(), deviceKeyManager);
        this.followService = followService;

        this.notificationId = notificationId;
    }

    @Override
    public Object convert(@NonNull ServiceResponse response) {
        // For notification id N, the message is the success pattern with N in its first
        // placeholder.
        return String.format(context.getString(R.string.message_response_success),
                notificationId.toString());
    }

    @Override
    public void run() {
        // The same notificationId is formatted into the description passed to execute, so both
        // texts name one notification.
        NotificationIdBody body = new NotificationIdBody(notificationId);
        execute(body, new ServerCallExecutor<Void>() {

            @Override
            public ResultType<Void> createSignedRequestCall(String signedRequest) {
                return followService.notificationReceived(signedRequest);
            }
        }, this, String.format(context.getString(R.string.task_notification_received), notificationId));
    }
}
