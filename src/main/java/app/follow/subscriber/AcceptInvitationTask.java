/*
 * Accepts a subscription invitation. run wraps the invitation id in an InvitationIdBody and hands
 * it to ShareTask.execute, together with an executor that posts the resulting request string to
 * acceptSubscriptionInvitation, this task as the ResponseConverter, and a description formatted
 * from a string resource. convert then returns the response body as a UUID.
 */
package app.follow.subscriber;

import android.content.Context;

import androidx.annotation.NonNull;

import com.fendaria.common.service.core.model.SubscriberServiceConfig;
import com.fendaria.common.service.internal.model.ServerCallExecutor;
import com.fendaria.follow.internal.json.InvitationIdBody;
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
 * This task accepts a subscription invitation and returns the id from the response on success.
 *
 */
public final class AcceptInvitationTask extends ShareTask implements ResponseConverter {

    private final FollowService followService;
    private final UUID invitationId;

    public AcceptInvitationTask(@NonNull MessageSender handler, @NonNull Context context,
                                @NonNull SubscriberServiceConfig shareConfig,
                                @NonNull DeviceKeyRegistrar deviceKeyManager,
                                @NonNull FollowService followService, @NonNull UUID invitationId) {
        // Only the repository is taken from the config and passed up; the config object itself is
        // not kept.
        super(handler, context, shareConfig.getShareServiceRepository(), deviceKeyManager);
        this.followService = followService;
        this.invitationId = invitationId;
    }

    @Override
    public Object convert(@NonNull ServiceResponse response) {
        // The body is cast to UUID to match the endpoint's CallWrapper<UUID> type; a missing body
        // yields null.
        return response.getBody() == null ? null : (UUID) response.getBody();
    }

    @Override
    public void run() {

        InvitationIdBody body = new InvitationIdBody(invitationId);
        execute(body, new ServerCallExecutor<UUID>() {

            @Override
            public ResultType<UUID> createSignedRequestCall(String signedRequest) {
                // The anonymous executor reads followService from the enclosing task, so the field
                // must be set before run.
                return followService.acceptSubscriptionInvitation(signedRequest);
            }
        }, this, String.format(context.getString(R.string.task_accept_subscription_invitation), invitationId));
    }
}
