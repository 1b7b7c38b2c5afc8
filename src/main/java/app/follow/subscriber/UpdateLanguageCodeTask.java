/*
 * Updates the subscriber's language code on the follow service through a signed request and
 * reports success as text. The constructor stores the code and the service. run wraps the code in
 * a body and builds an anonymous executor that maps a signed request string to the language code
 * call. It gives both to the inherited execute together with this object as converter and a
 * description naming the code. convert formats the success message with that same code.
 */
package app.follow.subscriber;

import android.content.Context;

import com.fendaria.common.service.core.model.SubscriberServiceConfig;
import com.fendaria.common.service.internal.model.ServerCallExecutor;
import com.fendaria.follow.internal.json.LanguageCodeBody;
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

public final class UpdateLanguageCodeTask extends ShareTask implements ResponseConverter {
    private final FollowService followService;
    /**
     * Stored as the plain string passed in as newValue; the constructor rejects null, but an empty
     * string passes the check and is used unchanged.
     */
    private final String languageCode;

    public UpdateLanguageCodeTask(MessageSender handler, Context context, SubscriberServiceConfig config, DeviceKeyRegistrar deviceKeyManager, FollowService followService, String newValue) {
        // super runs first, so config is dereferenced before its null check below.
        super(handler, context, config.getShareServiceRepository(), deviceKeyManager);
        Intrinsics.checkParameterIsNotNull(handler, "handler");
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(config, "config");
        Intrinsics.checkParameterIsNotNull(deviceKeyManager, "deviceKeyManager");
        Intrinsics.checkParameterIsNotNull(followService, "followService");
        Intrinsics.checkParameterIsNotNull(newValue, "newValue");
        this.followService = followService;
        this.languageCode = newValue;
    }

    /**
     * The response content is ignored after the null check; the result is the success resource
     * string with the language code filling its format specifier.
     */
    @Override // app.timestamp.ResponseConverter
    public Object convert(ServiceResponse response) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        String string = this.context.getString(R.string.message_response_success);
        Intrinsics.checkExpressionValueIsNotNull(string, "context.getString(R.stri…message_response_success)");
        Object[] objArr = {this.languageCode};
        String format = String.format(string, Arrays.copyOf(objArr, objArr.length));
        Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
        return format;
    }

    @Override
    public void run() {
        // The body wraps the code string directly, with no conversion or validation of its form.
        LanguageCodeBody languageCodeBody = new LanguageCodeBody(this.languageCode);
        // Receives an already signed request string and returns the follow service's language code
        // call for it.
        ServerCallExecutor<Void> serverCallExecutor = new ServerCallExecutor<Void>() {
            @Override // com.fendaria.common.service.internal.model.ServerCallExecutor
            public ResultType<Void> createSignedRequestCall(String signedRequest) {
                Intrinsics.checkParameterIsNotNull(signedRequest, "signedRequest");
                CallWrapper<Void> callWrapper = UpdateLanguageCodeTask.this.followService.updateSubscriberLanguageCode(signedRequest);
                Intrinsics.checkExpressionValueIsNotNull(callWrapper, "followService.updateSubs…guageCode2(signedRequest)");
                return callWrapper;
            }
        };
        String string = this.context.getString(R.string.task_update_sub_language_code);
        Intrinsics.checkExpressionValueIsNotNull(string, "context.getString(R.stri…update_sub_language_code)");
        // The same code fills the description's format specifier, so it appears in both the
        // description and the success text.
        Object[] objArr = {this.languageCode};
        String format = String.format(string, Arrays.copyOf(objArr, objArr.length));
        Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
        execute(languageCodeBody, serverCallExecutor, this, format);
    }
}
