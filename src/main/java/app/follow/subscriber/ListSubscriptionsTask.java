/*
 * Fetches the subscriber's subscriptions. run sends an EmptyBody through ShareTask.execute, whose
 * executor posts the request string to listSubscriberAccountSubscriptions. convert passes the
 * ResponseContainer reply to parseSubscriptions. That method reads the stored credentials and uses
 * the account id as a UUID key to get the container's content string. It then deserializes that
 * JSON with Gson into a list of SubscriptionInfo, using SubscriptionInfoListType.
 */
package app.follow.subscriber;

import android.content.Context;

import androidx.annotation.NonNull;

import com.fendaria.common.service.core.model.Credentials;
import com.fendaria.common.service.core.model.SubscriberServiceConfig;
import com.fendaria.common.service.core.model.SubscriptionInfo;
import com.fendaria.common.service.internal.model.EmptyBody;
import com.fendaria.common.service.internal.model.ResponseContainer;
import com.fendaria.common.service.internal.model.ServerCallExecutor;
import com.fendaria.follow.region3.mgdl.R;
import com.google.gson.Gson;

import app.follow.api.FollowService;
import app.timestamp.DeviceKeyRegistrar;
import app.timestamp.MessageSender;
import app.timestamp.ResponseConverter;
import app.timestamp.ResultType;
import app.timestamp.ServiceResponse;
import app.timestamp.ShareTask;

import java.lang.reflect.Type;
import java.util.List;
import java.util.UUID;

/**
 * This task retrieves a list of subscriptions.
 *
 */
public final class ListSubscriptionsTask extends ShareTask implements ResponseConverter {

    private final FollowService followService;

    public ListSubscriptionsTask(@NonNull MessageSender handler, @NonNull Context context,
                                 @NonNull SubscriberServiceConfig shareConfig,
                                 @NonNull DeviceKeyRegistrar deviceKeyManager,
                                 @NonNull FollowService followService) {
        super(handler, context, shareConfig.getShareServiceRepository(), deviceKeyManager);
        this.followService = followService;
    }

    @Override
    public Object convert(@NonNull ServiceResponse response) {
        // Because convert rejects a null body first, the null checks inside parseSubscriptions
        // only matter for direct callers.
        return response.getBody() == null ? null : parseSubscriptions(response);
    }

    public final List<SubscriptionInfo> parseSubscriptions(ServiceResponse<ResponseContainer> result) {
        // Credentials must already hold an account id in UUID form; UUID.fromString throws
        // IllegalArgumentException on a malformed id.
        Credentials credentials = repository.readCredentials();
        UUID key = UUID.fromString(credentials.getAccountId());
        // A null result gives empty content and a null body gives null content. Gson.fromJson
        // returns null for both, so such input yields a null list rather than an exception.
        String content = result == null ? "" : result.getBody() == null ? null : result.getBody().getContent(key);
        Gson gson = new Gson();
        // The TypeToken subclass keeps the generic element type, which erasure would otherwise
        // lose, so Gson builds SubscriptionInfo elements.
        Type listType = new SubscriptionInfoListType().getType();
        return gson.fromJson(content, listType);
    }

    @Override
    public void run() {
        EmptyBody body = new EmptyBody();
        execute(body, new ServerCallExecutor<ResponseContainer>() {

            @Override
            public ResultType<ResponseContainer> createSignedRequestCall(String signedRequest) {
                return followService.listSubscriberAccountSubscriptions(signedRequest);
            }
        }, this, context.getString(R.string.task_list_subscriber_account_subscription));
    }
}
