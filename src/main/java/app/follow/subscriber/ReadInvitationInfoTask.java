/*
 * Requests the stored information about one subscription invitation and returns it as a
 * SubscriptionInvitationInfo. run builds an InvitationIdBody from the invitation ID and wraps the
 * readSubscriptionInvitationInfo call in an executor that takes the signed request string. It
 * hands the body, the executor, this task as converter and a status message to the inherited
 * execute. convert returns the response body unchanged, typed as the invitation info.
 */
package app.follow.subscriber;

import android.content.Context;

import com.fendaria.common.service.core.model.SubscriberServiceConfig;
import com.fendaria.common.service.internal.model.ServerCallExecutor;
import com.fendaria.follow.core.model.SubscriptionInvitationInfo;
import com.fendaria.follow.internal.json.InvitationIdBody;
import com.fendaria.follow.region3.mgdl.R;

import app.timestamp.ShareTask;
import app.timestamp.MessageSender;
import app.timestamp.DeviceKeyRegistrar;
import app.timestamp.ResponseConverter;
import app.timestamp.ServiceResponse;
import app.timestamp.ResultType;
import app.follow.api.FollowService;

import java.util.UUID;

/**
 * This task reads invitation info.
 */
public final class ReadInvitationInfoTask extends ShareTask implements ResponseConverter {

    private final FollowService followService;
    private final UUID invitationId;

    public ReadInvitationInfoTask(MessageSender handler,
                                    Context context,
                                    SubscriberServiceConfig config,
                                    DeviceKeyRegistrar deviceKeyManager,
                                    FollowService followService,
                                    UUID invitationId) {
        super(handler, context, config.getShareServiceRepository(), deviceKeyManager);
        this.followService = followService;
        this.invitationId = invitationId;
    }

    @Override
    public Object convert(ServiceResponse response) {

        // A null body returns null; a body of any other type would throw ClassCastException at
        // this cast.
        return response.getBody() == null ? null : (SubscriptionInvitationInfo) response.getBody();
    }

    /**
     * Starting point of the task.
     */
    @Override
    public void run() {
        final InvitationIdBody invitationIdBody = new InvitationIdBody(invitationId);
        ServerCallExecutor<SubscriptionInvitationInfo> executor =
                new ServerCallExecutor<SubscriptionInvitationInfo>() {
                    @Override
                    public ResultType<SubscriptionInvitationInfo> createSignedRequestCall(
                        String signedRequest) {
                        // The invitation image task sends the same body shape; the two tasks
                        // differ only in this endpoint and in their converters.
                        return followService.readSubscriptionInvitationInfo(signedRequest);
                    }
                };
        // Formatted with the invitation ID, so the status message shows which invitation was
        // requested.
        final String messageData = context.getString(
                R.string.task_read_subscription_invitation_info);
        execute(invitationIdBody, executor, this, String.format(messageData, invitationId));
    }
}
