/*
 * Reads subscription events for a list of per-subscription last-sync timestamps. run wraps the
 * list in a ReadEventsBody and sends it through the inherited execute, using an executor that
 * calls readEvents, whose response is a ResponseContainer. convert passes non-empty responses to
 * parseEvents. That method reads the stored account ID, gets the container content for that
 * account and has Gson deserialize it into a list of SubscriptionEvent.
 */
package app.follow.subscriber;

import android.content.Context;

import com.fendaria.common.service.core.model.Credentials;
import com.fendaria.common.service.core.model.SubscriberServiceConfig;
import com.fendaria.common.service.internal.model.ResponseContainer;
import com.fendaria.common.service.internal.model.ServerCallExecutor;
import com.fendaria.follow.core.model.SubscriptionEvent;
import com.fendaria.follow.core.model.SubscriptionLastSyncTimestamp;
import com.fendaria.follow.internal.json.ReadEventsBody;
import com.fendaria.follow.region3.mgdl.R;
import com.google.gson.Gson;

import app.timestamp.ShareTask;
import app.timestamp.MessageSender;
import app.timestamp.DeviceKeyRegistrar;
import app.timestamp.ResponseConverter;
import app.timestamp.ServiceResponse;
import app.timestamp.ResultType;
import app.follow.api.FollowService;

import java.lang.reflect.Type;
import java.util.List;
import java.util.UUID;

/**
 * This task reads subscription events.
 */
public final class ReadSubscriptionEventsTask extends ShareTask implements ResponseConverter {

    private final FollowService followService;
    /**
     * Stored as given, without copying, so changes the caller makes to the list before run reach
     * the request body and the status message.
     */
    private final List<SubscriptionLastSyncTimestamp> timestamps;

    public ReadSubscriptionEventsTask(MessageSender handler,
                                          Context context,
                                          SubscriberServiceConfig shareConfig,
                                          DeviceKeyRegistrar deviceKeyManager,
                                          FollowService followService,
                                          List<? extends SubscriptionLastSyncTimestamp> timestampList) {
        super(handler, context, shareConfig.getShareServiceRepository(), deviceKeyManager);
        this.followService = followService;
        this.timestamps = (List<SubscriptionLastSyncTimestamp>) timestampList;
    }

    private List<SubscriptionEvent> parseEvents(ServiceResponse<ResponseContainer> response) {

        Credentials credentials = repository.readCredentials();
        // UUID.fromString throws IllegalArgumentException if the stored account ID is not in UUID
        // form; the UUID selects the content for this account.
        UUID accountUuid = UUID.fromString(credentials.getAccountId());

        // With no response or body the string is empty, and Gson then returns null rather than an
        // empty list.
        final String stringifiedData = response == null || response.getBody() == null
                ? "" : response.getBody().getContent(accountUuid);
        // Gson needs a Type rather than a class literal to build a typed List<SubscriptionEvent>;
        // SubscriptionEventListType supplies it.
        final Type listType = new SubscriptionEventListType().getType();
        final Gson gson = new Gson();
        return gson.fromJson(stringifiedData, listType);
    }

    @Override
    public Object convert(ServiceResponse response) {

        // A null body short-circuits to null, so parseEvents runs only when there is content to
        // parse.
        return response.getBody() == null ? null : parseEvents(response);
    }

    /**
     * Starting point of the task.
     */
    @Override
    public void run() {

        final ReadEventsBody readEventsBody = new ReadEventsBody(timestamps);
        ServerCallExecutor<ResponseContainer> executor =
                new ServerCallExecutor<ResponseContainer>() {
                    @Override
                    public ResultType<ResponseContainer> createSignedRequestCall(
                            String signedRequest) {
                        return followService.readEvents(signedRequest);
                    }
                };
        // getString with an argument already formats the timestamp list into the message, so the
        // String.format call below gets a finished string and no arguments.
        final String messageData = context.getString(R.string.task_read_event, timestamps);
        execute(readEventsBody, executor, this, String.format(messageData));
    }
}
