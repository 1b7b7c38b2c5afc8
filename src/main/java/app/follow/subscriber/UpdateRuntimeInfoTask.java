/*
 * Sends the app and device details of this installation to the follow service as a signed request
 * and reports success as text. run starts from an empty RuntimeInformation and copies over only
 * the non-empty app name, number and version from the caller's object. It then fills the device OS
 * version, OS name, model and manufacturer from this device. The result goes in a body to the
 * inherited execute, with an executor for the runtime info call, this object as converter and a
 * description. convert and the description both print the caller's object, not the one actually
 * sent.
 */
package app.follow.subscriber;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.fendaria.common.service.core.model.RuntimeInformation;
import com.fendaria.common.service.core.model.SubscriberServiceConfig;
import com.fendaria.common.service.internal.model.RuntimeInfoBody;
import com.fendaria.common.service.internal.model.ServerCallExecutor;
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

public final class UpdateRuntimeInfoTask extends ShareTask implements ResponseConverter {
    private final FollowService followService;
    /**
     * May be null: unlike the other parameters it gets no null check, and run and convert both
     * cope with the null case.
     */
    private final RuntimeInformation runtimeInfo;

    public UpdateRuntimeInfoTask(MessageSender handler, Context context, SubscriberServiceConfig serviceConfig, DeviceKeyRegistrar deviceKeyManager, FollowService followService, RuntimeInformation runtimeInformation) {
        super(handler, context, serviceConfig.getShareServiceRepository(), deviceKeyManager);
        Intrinsics.checkParameterIsNotNull(handler, "handler");
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(serviceConfig, "serviceConfig");
        Intrinsics.checkParameterIsNotNull(deviceKeyManager, "deviceKeyManager");
        Intrinsics.checkParameterIsNotNull(followService, "followService");
        this.followService = followService;
        this.runtimeInfo = runtimeInformation;
    }

    @Override // app.timestamp.ResponseConverter
    public Object convert(ServiceResponse response) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        String string = this.context.getString(R.string.message_response_success);
        Intrinsics.checkExpressionValueIsNotNull(string, "context.getString(R.stri…message_response_success)");
        // String.valueOf turns a null runtimeInfo into the text "null" instead of throwing.
        Object[] objArr = {String.valueOf(this.runtimeInfo)};
        String format = String.format(string, Arrays.copyOf(objArr, objArr.length));
        Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
        return format;
    }

    @Override
    public void run() {
        // A fresh object is filled rather than sending runtimeInfo itself, so only the three app
        // fields chosen below are taken from the caller.
        RuntimeInformation runtimeInformation = new RuntimeInformation();
        RuntimeInformation runtimeInformation2 = this.runtimeInfo;
        // With a null runtimeInfo no app fields are set and only the device fields below are sent.
        if (runtimeInformation2 != null) {
            // TextUtils.isEmpty is true for both null and "", so an app name of "" stays unset on
            // the new object instead of being sent as an empty string.
            if (!TextUtils.isEmpty(runtimeInformation2.getAppName())) {
                runtimeInformation.setAppName(this.runtimeInfo.getAppName());
            }
            if (!TextUtils.isEmpty(this.runtimeInfo.getAppNumber())) {
                runtimeInformation.setAppNumber(this.runtimeInfo.getAppNumber());
            }
            if (!TextUtils.isEmpty(this.runtimeInfo.getAppVersion())) {
                runtimeInformation.setAppVersion(this.runtimeInfo.getAppVersion());
            }
        }
        // These four device fields are set on every run from the Build values and a resource
        // string, whatever runtimeInfo holds.
        runtimeInformation.setDeviceOsVersion(Build.VERSION.RELEASE);
        runtimeInformation.setDeviceOsName(this.context.getString(R.string.task_runtimeinfo_android));
        runtimeInformation.setDeviceModel(Build.MODEL);
        runtimeInformation.setDeviceManufacturer(Build.MANUFACTURER);
        RuntimeInfoBody runtimeInfoBody = new RuntimeInfoBody(runtimeInformation);
        // Receives an already signed request string and returns the follow service's runtime info
        // call for it.
        ServerCallExecutor<Void> serverCallExecutor = new ServerCallExecutor<Void>() {
            @Override // com.fendaria.common.service.internal.model.ServerCallExecutor
            public ResultType<Void> createSignedRequestCall(String signedRequest) {
                Intrinsics.checkParameterIsNotNull(signedRequest, "signedRequest");
                CallWrapper<Void> callWrapper = UpdateRuntimeInfoTask.this.followService.updateSubscriberRuntimeInfo(signedRequest);
                Intrinsics.checkExpressionValueIsNotNull(callWrapper, "followService.updateSubs…ntimeInfo2(signedRequest)");
                return callWrapper;
            }
        };
        String string = this.context.getString(R.string.task_update_runtimeinfo_updated);
        Intrinsics.checkExpressionValueIsNotNull(string, "context.getString(R.stri…date_runtimeinfo_updated)");
        // Formats the caller's runtimeInfo, not the built object, so the description omits the
        // device fields added above.
        Object[] objArr = {String.valueOf(this.runtimeInfo)};
        String format = String.format(string, Arrays.copyOf(objArr, objArr.length));
        Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
        execute(runtimeInfoBody, serverCallExecutor, this, format);
    }
}
