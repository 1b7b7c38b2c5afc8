/*
 * Acknowledges all of the subscriber's alarms in one call. run sends an EmptyBody through
 * ShareTask.execute, whose executor posts the request string to acknowledgeAllSubscriberAlarms.
 * The same string resource serves as the task description and as the argument of the success
 * message built in convert. convert does not look at the Void response.
 */
package app.follow.subscriber;

import android.content.Context;

import androidx.annotation.NonNull;

import com.fendaria.common.service.core.model.SubscriberServiceConfig;
import com.fendaria.common.service.internal.model.EmptyBody;
import com.fendaria.common.service.internal.model.ServerCallExecutor;
import com.fendaria.follow.region3.mgdl.R;

import app.follow.api.FollowService;
import app.timestamp.DeviceKeyRegistrar;
import app.timestamp.MessageSender;
import app.timestamp.ResponseConverter;
import app.timestamp.ResultType;
import app.timestamp.ServiceResponse;
import app.timestamp.ShareTask;

/**
 * This task acknowledges all subscriber alarms.
 *
 */
public final class AcknowledgeAllAlarmsTask extends ShareTask implements ResponseConverter {

    private final FollowService followService;

    public AcknowledgeAllAlarmsTask(@NonNull MessageSender handler, @NonNull Context context,
                                    @NonNull SubscriberServiceConfig serviceConfig,
                                    @NonNull DeviceKeyRegistrar deviceKeyManager,
                                    @NonNull FollowService followService) {
        super(handler, context, serviceConfig.getShareServiceRepository(), deviceKeyManager);
        this.followService = followService;
    }

    @Override
    public Object convert(@NonNull ServiceResponse response) {
        // The task's own description fills the first placeholder of the success pattern, since
        // this call targets no particular id.
        return String.format(context.getString(R.string.message_response_success),
                context.getString(R.string.task_acknowledge_all_subscriber_alarms));
    }

    @Override
    public void run() {
        // The endpoint needs no parameters, but execute still requires a body, so an EmptyBody is
        // passed.
        EmptyBody body = new EmptyBody();
        execute(body, new ServerCallExecutor<Void>() {

            @Override
            public ResultType<Void> createSignedRequestCall(String signedRequest) {
                return followService.acknowledgeAllSubscriberAlarms(signedRequest);
            }
        }, this, context.getString(R.string.task_acknowledge_all_subscriber_alarms));
    }
}
