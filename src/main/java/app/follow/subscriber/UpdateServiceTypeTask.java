/*
 * Updates the subscriber's notification service type on the follow service through a signed
 * request and reports success as text. The constructor stores the type and the service. run puts
 * the type's getServiceType value into a body and builds an anonymous executor that maps a signed
 * request string to the service type call. It passes both to the inherited execute with this
 * object as converter and a description. convert formats the success message from the same stored
 * type, using its toString.
 */
package app.follow.subscriber;

import android.content.Context;

import com.fendaria.common.service.core.model.NotificationServiceType;
import com.fendaria.common.service.core.model.SubscriberServiceConfig;
import com.fendaria.common.service.internal.model.ServerCallExecutor;
import com.fendaria.follow.internal.json.ServiceTypeBody;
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

public final class UpdateServiceTypeTask extends ShareTask implements ResponseConverter {
    private final FollowService followService;
    /**
     * Read by both run and convert; the constructor rejects null, so the getServiceType and
     * toString calls on it do not meet a null value.
     */
    private final NotificationServiceType serviceType;

    public UpdateServiceTypeTask(MessageSender handler, Context context, SubscriberServiceConfig serviceConfig, DeviceKeyRegistrar deviceKeyManager, FollowService followService, NotificationServiceType notificationServiceType) {
        super(handler, context, serviceConfig.getShareServiceRepository(), deviceKeyManager);
        Intrinsics.checkParameterIsNotNull(handler, "handler");
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(serviceConfig, "serviceConfig");
        Intrinsics.checkParameterIsNotNull(deviceKeyManager, "deviceKeyManager");
        Intrinsics.checkParameterIsNotNull(followService, "followService");
        Intrinsics.checkParameterIsNotNull(notificationServiceType, "notificationServiceType");
        this.followService = followService;
        this.serviceType = notificationServiceType;
    }

    /**
     * The response is only null-checked; the output is the success resource string with the type's
     * toString filling its format specifier.
     */
    @Override // app.timestamp.ResponseConverter
    public Object convert(ServiceResponse response) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        String string = this.context.getString(R.string.message_response_success);
        Intrinsics.checkExpressionValueIsNotNull(string, "context.getString(R.stri…message_response_success)");
        Object[] objArr = {this.serviceType.toString()};
        String format = String.format(string, Arrays.copyOf(objArr, objArr.length));
        Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
        return format;
    }

    @Override
    public void run() {
        // The body carries getServiceType(), while both texts use toString(), so the value sent
        // and the value shown can differ in form.
        ServiceTypeBody serviceTypeBody = new ServiceTypeBody(this.serviceType.getServiceType());
        // Receives an already signed request string and returns the follow service's notification
        // service type call for it.
        ServerCallExecutor<Void> serverCallExecutor = new ServerCallExecutor<Void>() {
            @Override // com.fendaria.common.service.internal.model.ServerCallExecutor
            public ResultType<Void> createSignedRequestCall(String signedRequest) {
                Intrinsics.checkParameterIsNotNull(signedRequest, "signedRequest");
                CallWrapper<Void> callWrapper = UpdateServiceTypeTask.this.followService.updateSubscriberNotificationServiceType(signedRequest);
                Intrinsics.checkExpressionValueIsNotNull(callWrapper, "followService.updateSubs…rviceType2(signedRequest)");
                return callWrapper;
            }
        };
        String string = this.context.getString(R.string.task_update_notification_service_type);
        Intrinsics.checkExpressionValueIsNotNull(string, "context.getString(R.stri…otification_service_type)");
        Object[] objArr = {this.serviceType.toString()};
        String format = String.format(string, Arrays.copyOf(objArr, objArr.length));
        Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
        // this is passed as converter, so convert above supplies the ResponseConverter that
        // execute receives for this task.
        execute(serviceTypeBody, serverCallExecutor, this, format);
    }
}
