/*
 * Creates a subscriber account and yields its id. It does not go through execute and a prepared
 * request string. Instead run assembles a SubscriberAccountInfoBody from the repository's app id,
 * the supplied account info and device details. It calls createSubscriberAccount directly and
 * passes the call to handleCall, with this task as the converter. convert returns the UUID body,
 * or null when there is none.
 */
package app.follow.subscriber;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.fendaria.common.service.core.api.ShareServiceRepository;
import com.fendaria.common.service.core.model.SubscriberAccountInfo;
import com.fendaria.common.service.core.model.SubscriberServiceConfig;
import com.fendaria.follow.internal.json.SubscriberAccountInfoBody;
import com.fendaria.follow.region3.mgdl.R;

import app.follow.api.FollowService;
import app.timestamp.CallWrapper;
import app.timestamp.DeviceKeyRegistrar;
import app.timestamp.MessageSender;
import app.timestamp.ResponseConverter;
import app.timestamp.ServiceResponse;
import app.timestamp.ShareTask;

import java.util.UUID;

/**
 * This task creates a subscriber account and sends the subscriber account id to the handler.  Null
 * is returned if the response has no body.
 *
 */
public final class CreateSubscriberAccountTask extends ShareTask implements ResponseConverter {

    private final FollowService followService;
    private final SubscriberAccountInfo subscriberAccountInfo;

    public CreateSubscriberAccountTask(@NonNull MessageSender handler, @NonNull Context context,
                                       @NonNull SubscriberServiceConfig shareConfig,
                                       @NonNull DeviceKeyRegistrar keyManager,
                                       @NonNull FollowService followService,
                                       @NonNull SubscriberAccountInfo subscriberAccountInfo) {
        super(handler, context, shareConfig.getShareServiceRepository(), keyManager);
        this.followService = followService;
        this.subscriberAccountInfo = subscriberAccountInfo;
    }

    @Override
    public Object convert(@NonNull ServiceResponse response) {
        // A missing body gives null, which then becomes the task's result.
        return response.getBody() == null ? null : (UUID) response.getBody();
    }

    @Override
    public void run() {
        // repository is the ShareTask field set from the config's share service repository in the
        // constructor.
        ShareServiceRepository shareServiceRepository = this.repository;
        String appId = shareServiceRepository.getAppId();
        SubscriberAccountInfo subscriberAccountInfo = this.subscriberAccountInfo;
        // Build.MANUFACTURER and Build.MODEL are read from the running device at call time.
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The platform name comes from a string resource, while the OS version is
        // Build.VERSION.RELEASE, the user-visible release string.
        String platformName = context.getString(R.string.task_runtimeinfo_android);
        String osVersion = Build.VERSION.RELEASE;
        SubscriberAccountInfoBody body = new SubscriberAccountInfoBody(appId, subscriberAccountInfo, manufacturer, model, platformName, osVersion);
        // No request string is built here; Retrofit serializes the body object itself.
        CallWrapper call = followService.createSubscriberAccount(body);
        // The description embeds SubscriberAccountInfo.toString(), so whatever that method prints
        // appears in the text.
        handleCall(call, this, String.format(context.getString(R.string.task_subscriber_account_created), subscriberAccountInfo.toString()));
    }

}
