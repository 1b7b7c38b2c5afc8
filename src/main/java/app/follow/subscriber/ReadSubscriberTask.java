/*
 * Reads the current subscriber's information from the follow service. run sends an EmptyBody,
 * since the request has no parameters of its own, through the inherited execute. The executor
 * calls readSubscriber with the signed request string, and this task is registered as the
 * converter. convert returns the response body typed as SubscriberInfo, or null when there is
 * none.
 */
package app.follow.subscriber;

import android.content.Context;

import com.fendaria.common.service.core.model.SubscriberInfo;
import com.fendaria.common.service.core.model.SubscriberServiceConfig;
import com.fendaria.common.service.internal.model.EmptyBody;
import com.fendaria.common.service.internal.model.ServerCallExecutor;
import com.fendaria.follow.region3.mgdl.R;

import app.timestamp.ShareTask;
import app.timestamp.MessageSender;
import app.timestamp.DeviceKeyRegistrar;
import app.timestamp.ResponseConverter;
import app.timestamp.ServiceResponse;
import app.timestamp.ResultType;
import app.follow.api.FollowService;

/**
 * This task reads subscriber information.
 */
public final class ReadSubscriberTask extends ShareTask implements ResponseConverter {

    private final FollowService followService;

    public ReadSubscriberTask(MessageSender handler,
                                  Context context,
                                  SubscriberServiceConfig shareConfig,
                                  DeviceKeyRegistrar deviceKeyManager,
                                  FollowService followService) {
        // Unlike the other tasks here, this constructor takes no ID, because the read is not tied
        // to one invitation or subscription.
        super(handler, context, shareConfig.getShareServiceRepository(), deviceKeyManager);
        this.followService = followService;
    }

    @Override
    public Object convert(ServiceResponse response) {
        // The cast throws ClassCastException if the body holds some other type.
        return response.getBody() == null ? null : (SubscriberInfo) response.getBody();
    }

    /**
     * Starting point of the task.
     */
    @Override
    public void run() {

        final EmptyBody emptyBody = new EmptyBody();
        ServerCallExecutor<SubscriberInfo> executor = new ServerCallExecutor<SubscriberInfo>() {
            @Override
            public ResultType<SubscriberInfo> createSignedRequestCall(String signedRequest) {
                return followService.readSubscriber(signedRequest);
            }
        };
        // The message resource is used as it stands, with no format argument, since there is no ID
        // to insert.
        execute(emptyBody, executor, this, context.getString(R.string.task_read_subscriber));
    }
}
