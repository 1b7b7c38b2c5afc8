/*
 * Fetches the image info of one subscription invitation and gives the caller the image as a Base64
 * string. run wraps the invitation ID in an InvitationIdBody and builds an executor that turns a
 * signed request string into the readSubscriptionInvitationImageInfo call. It passes the body, the
 * executor, this task as the ResponseConverter and a formatted status message to the inherited
 * execute. convert then unpacks the SubscriptionImageInfoBody from the response.
 */
package app.follow.subscriber;

import android.content.Context;

import com.fendaria.common.service.core.model.SubscriberServiceConfig;
import com.fendaria.common.service.internal.model.ServerCallExecutor;
import com.fendaria.follow.internal.json.InvitationIdBody;
import com.fendaria.follow.internal.json.SubscriptionImageInfoBody;
import com.fendaria.follow.region3.mgdl.R;
import com.google.common.io.BaseEncoding;

import app.timestamp.ShareTask;
import app.timestamp.MessageSender;
import app.timestamp.DeviceKeyRegistrar;
import app.timestamp.ResponseConverter;
import app.timestamp.ServiceResponse;
import app.timestamp.ResultType;
import app.follow.api.FollowService;

import java.util.UUID;

/**
 * This task reads an invitation image info.
 */
public final class ReadInvitationImageTask extends ShareTask implements ResponseConverter {

    private final FollowService followService;
    /**
     * Set once at construction; it identifies the invitation in both the request body and the
     * status message.
     */
    private final UUID invitationId;

    public ReadInvitationImageTask(MessageSender handler,
                                   Context context,
                                   SubscriberServiceConfig config,
                                   DeviceKeyRegistrar keyManager,
                                   FollowService followService,
                                   UUID invitationId) {
        // The share service repository comes from the subscriber config and is handed to the base
        // class rather than kept here.
        super(handler, context, config.getShareServiceRepository(), keyManager);
        this.followService = followService;
        this.invitationId = invitationId;
    }

    @Override
    public Object convert(ServiceResponse response) {
        final SubscriptionImageInfoBody body =
                (SubscriptionImageInfoBody) response.getBody();
        final BaseEncoding encoding = BaseEncoding.base64();
        // A missing body and missing image data both fall back to an empty array, so convert
        // returns an empty string instead of failing; with image bytes 1, 2, 3 the result would be
        // "AQID".
        byte[] imageData = body == null ? null : body.getImageData();
        if (imageData == null) {
            imageData = new byte[0];
        }
        return encoding.encode(imageData);
    }

    /**
     * Starting point of the task.
     */
    @Override
    public void run() {
        final InvitationIdBody invitationIdBody = new InvitationIdBody(invitationId);
        ServerCallExecutor<SubscriptionImageInfoBody> executor =
                new ServerCallExecutor<SubscriptionImageInfoBody>() {
                    @Override
                    public ResultType<SubscriptionImageInfoBody> createSignedRequestCall(
                        String signedRequest) {
                        // The executor receives the finished request string and only chooses which
                        // service endpoint to call with it.
                        return followService.readSubscriptionInvitationImageInfo(signedRequest);
                    }
                };
        // The string resource is a format pattern whose argument is the invitation ID, so the
        // message names the invitation being read.
        final String messageData = context.getString(
                R.string.task_read_subscription_invitation_image_info);
        execute(invitationIdBody, executor, this, String.format(messageData, invitationId));
    }
}
