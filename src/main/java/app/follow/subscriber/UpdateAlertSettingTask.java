/*
 * Sends a subscription alert setting to the follow service as a signed request and reports the
 * outcome as text. The constructor stores the setting and the service. run wraps the setting in a
 * request body and builds an anonymous executor that turns a signed request string into the
 * matching service call. It passes both to the inherited execute, along with this object as the
 * ResponseConverter and a formatted description. convert later builds the success message from the
 * same stored setting, so both texts show the setting's toString value.
 */
package app.follow.subscriber;

import android.content.Context;

import com.fendaria.common.service.core.model.SubscriberServiceConfig;
import com.fendaria.common.service.core.model.SubscriptionAlertSetting;
import com.fendaria.common.service.internal.model.ServerCallExecutor;
import com.fendaria.follow.internal.json.SubscriptionAlertSettingBody;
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

public final class UpdateAlertSettingTask extends ShareTask implements ResponseConverter {
    /**
     * Set once in the constructor and read by both run and convert, so the request body, the
     * description and the success text all come from one setting.
     */
    private final SubscriptionAlertSetting alertSetting;
    private final FollowService followService;

    public UpdateAlertSettingTask(MessageSender handler, Context context, SubscriberServiceConfig serviceConfig, DeviceKeyRegistrar deviceKeyManager, FollowService followService, SubscriptionAlertSetting subscriptionAlertSetting) {
        // super must run before any other statement, so a null serviceConfig fails on
        // getShareServiceRepository before its own null check below is reached.
        super(handler, context, serviceConfig.getShareServiceRepository(), deviceKeyManager);
        Intrinsics.checkParameterIsNotNull(handler, "handler");
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(serviceConfig, "serviceConfig");
        Intrinsics.checkParameterIsNotNull(deviceKeyManager, "deviceKeyManager");
        Intrinsics.checkParameterIsNotNull(followService, "followService");
        Intrinsics.checkParameterIsNotNull(subscriptionAlertSetting, "subscriptionAlertSetting");
        this.followService = followService;
        this.alertSetting = subscriptionAlertSetting;
    }

    /**
     * The response is only null-checked and its content is not read; the result is the success
     * resource string with the setting's toString filling its format specifier.
     */
    @Override // app.timestamp.ResponseConverter
    public Object convert(ServiceResponse response) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        String string = this.context.getString(R.string.message_response_success);
        Intrinsics.checkExpressionValueIsNotNull(string, "context.getString(R.stri…message_response_success)");
        Object[] objArr = {this.alertSetting.toString()};
        String format = String.format(string, Arrays.copyOf(objArr, objArr.length));
        Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
        return format;
    }

    @Override
    public void run() {
        SubscriptionAlertSettingBody subscriptionAlertSettingBody = new SubscriptionAlertSettingBody(this.alertSetting);
        // The executor does not build or sign anything itself: it receives a request string that
        // is already signed and only picks the alert endpoint on followService for it.
        ServerCallExecutor<Void> serverCallExecutor = new ServerCallExecutor<Void>() {
            @Override // com.fendaria.common.service.internal.model.ServerCallExecutor
            public ResultType<Void> createSignedRequestCall(String signedRequest) {
                Intrinsics.checkParameterIsNotNull(signedRequest, "signedRequest");
                CallWrapper<Void> callWrapper = UpdateAlertSettingTask.this.followService.updateSubscriptionAlert(signedRequest);
                Intrinsics.checkExpressionValueIsNotNull(callWrapper, "followService.updateSubs…tionAlert2(signedRequest)");
                return callWrapper;
            }
        };
        String string = this.context.getString(R.string.task_update_alert_subscription);
        Intrinsics.checkExpressionValueIsNotNull(string, "context.getString(R.stri…pdate_alert_subscription)");
        Object[] objArr = {this.alertSetting.toString()};
        String format = String.format(string, Arrays.copyOf(objArr, objArr.length));
        Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
        // Passing this as the converter makes convert above the ResponseConverter that execute
        // receives for this task.
        execute(subscriptionAlertSettingBody, serverCallExecutor, this, format);
    }
}
