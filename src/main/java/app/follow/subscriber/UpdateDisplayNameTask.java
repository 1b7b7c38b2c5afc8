/*
 * Sends a new subscription display name to the follow service through a signed request and reports
 * success as text. run builds a body from the stored name and hands four things to the inherited
 * execute: that body, an anonymous executor that maps a signed request string to the display name
 * call, this object as converter, and a description. convert reuses the same stored name for the
 * success message.
 */
package app.follow.subscriber;

import android.content.Context;

import com.fendaria.common.service.core.model.SubscriberServiceConfig;
import com.fendaria.common.service.core.model.SubscriptionDisplayName;
import com.fendaria.common.service.internal.model.ServerCallExecutor;
import com.fendaria.follow.internal.json.SubscriptionDisplayNameBody;
import com.fendaria.follow.region3.mgdl.R;

import java.util.Arrays;

import app.follow.api.FollowService;
import app.timestamp.CallWrapper;
import app.timestamp.DeviceKeyRegistrar;
import app.timestamp.MessageSender;
import app.timestamp.ResponseConverter;
import app.timestamp.ResultType;
import app.timestamp.ServiceResponse;
import app.timestamp.ShareTask;
import kotlin.jvm.internal.Intrinsics;

public final class UpdateDisplayNameTask extends ShareTask implements ResponseConverter {
    /**
     * Shared by run and convert; the constructor rejects null, but only after the super call has
     * already run.
     */
    private final SubscriptionDisplayName displayName;
    private final FollowService followService;

    public UpdateDisplayNameTask(MessageSender handler, Context context, SubscriberServiceConfig serviceConfig, DeviceKeyRegistrar deviceKeyManager, FollowService followService, SubscriptionDisplayName subscriptionDisplayName) {
        super(handler, context, serviceConfig.getShareServiceRepository(), deviceKeyManager);
        Intrinsics.checkParameterIsNotNull(handler, "handler");
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(serviceConfig, "serviceConfig");
        Intrinsics.checkParameterIsNotNull(deviceKeyManager, "deviceKeyManager");
        Intrinsics.checkParameterIsNotNull(followService, "followService");
        Intrinsics.checkParameterIsNotNull(subscriptionDisplayName, "subscriptionDisplayName");
        this.followService = followService;
        this.displayName = subscriptionDisplayName;
    }

    /**
     * The response is only null-checked; the output is the success resource string formatted with
     * the display name's toString.
     */
    @Override // app.timestamp.ResponseConverter
    public Object convert(ServiceResponse response) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        String string = this.context.getString(R.string.message_response_success);
        Intrinsics.checkExpressionValueIsNotNull(string, "context.getString(R.stri…message_response_success)");
        Object[] objArr = {this.displayName.toString()};
        String format = String.format(string, Arrays.copyOf(objArr, objArr.length));
        Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
        return format;
    }

    @Override
    public void run() {
        // The body carries the display name, while the executor only chooses the endpoint for the
        // signed string it is handed. The description is passed as read from resources, with no
        // format argument, so the name does not appear in it.
        execute(new SubscriptionDisplayNameBody(this.displayName), new ServerCallExecutor<Void>() {
            @Override // com.fendaria.common.service.internal.model.ServerCallExecutor
            public ResultType<Void> createSignedRequestCall(String signedRequest) {
                Intrinsics.checkParameterIsNotNull(signedRequest, "signedRequest");
                // Reaches the enclosing task's followService, so the executor is tied to the task
                // instance that created it.
                CallWrapper<Void> callWrapper = UpdateDisplayNameTask.this.followService.updateSubscriptionDisplayName(signedRequest);
                Intrinsics.checkExpressionValueIsNotNull(callWrapper, "followService.updateSubs…splayName2(signedRequest)");
                return callWrapper;
            }
        }, this, this.context.getString(R.string.task_update_subscription_display_name));
    }
}
