/*
 * Sends the subscriber's device token to the follow service. run builds a DeviceTokenBody from the
 * token and calls the inherited execute. It passes an executor that calls
 * updateSubscriberDeviceToken with the signed request string, this task as the converter and a
 * status message naming the token. convert does not read the response and returns the shared
 * success message formatted with the token.
 */
package app.follow.subscriber;

import android.content.Context;

import com.fendaria.common.service.core.model.SubscriberServiceConfig;
import com.fendaria.common.service.internal.model.ServerCallExecutor;
import com.fendaria.follow.internal.json.DeviceTokenBody;
import com.fendaria.follow.region3.mgdl.R;

import app.timestamp.ShareTask;
import app.timestamp.MessageSender;
import app.timestamp.DeviceKeyRegistrar;
import app.timestamp.ResponseConverter;
import app.timestamp.ServiceResponse;
import app.timestamp.ResultType;
import app.follow.api.FollowService;

/**
 * This thread updates the subscriber's device token.
 */
public final class UpdateDeviceTokenTask extends ShareTask implements ResponseConverter {

    private final FollowService followService;
    /**
     * Set once at construction; it appears in the request body, the status message and the success
     * result.
     */
    private final String deviceToken;

    public UpdateDeviceTokenTask(MessageSender handler,
                                  Context context,
                                  SubscriberServiceConfig config,
                                  DeviceKeyRegistrar deviceKeyManager,
                                  FollowService followService,
                                  String deviceToken) {
        super(handler, context, config.getShareServiceRepository(), deviceKeyManager);
        this.followService = followService;
        this.deviceToken = deviceToken;
    }

    @Override
    public Object convert(ServiceResponse response) {
        // The same success resource as the country code task, filled here with the token, whatever
        // the response holds.
        final String message = context.getString(R.string.message_response_success);
        return String.format(message, deviceToken);
    }

    /**
     * Starting point for the thread.
     */
    @Override
    public void run() {

        final DeviceTokenBody deviceTokenBody = new DeviceTokenBody(deviceToken);
        // Void because the update returns no body; convert builds its result from the token alone.
        ServerCallExecutor<Void> executor = new ServerCallExecutor<Void>() {
            @Override
            public ResultType<Void> createSignedRequestCall(String signedRequest) {
                return followService.updateSubscriberDeviceToken(signedRequest);
            }
        };
        // The pattern takes the device token as its argument.
        final String messageData = context.getString(R.string.task_update_subscriber_device_token);
        execute(deviceTokenBody, executor, this, String.format(messageData, deviceToken));
    }
}
