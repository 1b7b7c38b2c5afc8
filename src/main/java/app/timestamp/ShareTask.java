/*
 * Base class for runnable server tasks that execute calls synchronously and post each outcome to a
 * MessageSender. Subclasses either pass a ready call to handleCall or use execute. execute
 * registers the device key, signs the body through RequestSigner and builds the call with a
 * ServerCallExecutor. Most paths end in deliver: code 1 carries a converted result, 2 an error
 * model for a rejected or unusable reply or a mapped exception, and 3 a system error. A signed
 * call rejected for its timestamp is signed and sent once more.
 */
package app.timestamp;

import android.content.Context;

import androidx.annotation.Nullable;

import app.time.UtcTimestamps;

import com.fendaria.common.service.core.api.ShareServiceRepository;
import com.fendaria.common.service.core.model.CloudErrorModel;
import com.fendaria.common.service.core.model.Credentials;
import com.fendaria.common.service.core.model.PublicKeyIndex;
import com.fendaria.common.service.core.model.ServerError;
import com.fendaria.common.service.internal.model.ServerCallExecutor;
import com.fendaria.follow.region3.mgdl.R;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.net.UnknownServiceException;
import java.util.Objects;
import java.util.UUID;

public abstract class ShareTask implements Runnable {
    private final String logTag = ShareTask.class.toString();
    protected final Context context;
    /**
     * May be null; deliver then drops every outcome.
     */
    private final MessageSender handler;
    protected final ShareServiceRepository repository;
    protected final DeviceKeyRegistrar registrar;

    protected ShareTask(MessageSender messageSender, Context context, ShareServiceRepository shareServiceRepository, DeviceKeyRegistrar deviceKeyRegistrar) {
        this.context = context;
        this.handler = messageSender;
        this.repository = shareServiceRepository;
        this.registrar = deviceKeyRegistrar;
    }

    private String buildSignature(Object obj) {
        RequestSigner.isReady();
        // A missing device key falls back to a constant UUID, and a missing key index falls back
        // to Development; the device key serves as the signing nonce.
        String deviceKey = this.repository.readDeviceKey() == null ? new UUID(0, 0).toString() : this.repository.readDeviceKey();
        PublicKeyIndex publicKeyIndex = this.repository.getPublicKeyIndex() == null ? PublicKeyIndex.Development : this.repository.getPublicKeyIndex();

        // When UtcTimestamps.isNotEmpty accepts the UAM access token, the UAM account id signs the
        // request; otherwise the stored credentials' account id does. Requests are never encrypted
        // here, and gzip is allowed.
        if (UtcTimestamps.isNotEmpty(this.repository.readUamAccessToken())) {
            return RequestSigner.signRequest(this.repository.getAppId(), this.repository.readUamAccountId(), UUID.fromString(deviceKey), publicKeyIndex, obj, false, true);
        }
        Credentials c = this.repository.readCredentials();
        return RequestSigner.signRequest(this.repository.getAppId(), c.getAccountId(), UUID.fromString(deviceKey), publicKeyIndex, obj, false, true);
    }

    /**
     * Registration and signing run on each attempt, so a retry gets a fresh signature; an
     * IOException there is delivered as code 3 and nothing is sent.
     */
    private <T, S> void executeSigned(Object obj, ServerCallExecutor<S> serverCallExecutor, ResponseConverter<T, S> responseConverter, String description, Boolean retryOnTimestampError) {
        ResultType<S> rt;
        try {
            this.registrar.registerDeviceKey();
            rt = serverCallExecutor.createSignedRequestCall(buildSignature(obj));
        } catch (IOException e) {
            CloudErrorModel systemError = CloudErrors.systemError(e, "IOException while executing server call");
            this.context.getString(R.string.task_base_exception_container, new Object[]{e.getLocalizedMessage()});
            deliver(3, systemError);
            return;
        }
        // The executor must return a CallWrapper; any other ResultType throws ClassCastException
        // outside the try, so it reaches the caller.
        CallWrapper<S> callWrapper = (CallWrapper<S>) rt;
        String url = callWrapper.request().getUrl().toString();
        try {
            ServiceResponse<S> execute = callWrapper.execute();
            if (execute.isSuccessful()) {
                handleSuccess(responseConverter.convert(execute), url, description, execute);
            } else {
                CloudErrorModel buildErrorModel = buildErrorModel(execute, url, description);
                // Retries only when all of these hold: retry is still allowed, the error is
                // RequestDenied, a body exists, the server code is InvalidArgument, and the
                // message contains both signedRequest.Header.Timestamp and "time must be". Any
                // other error is delivered as code 2. With InvalidArgument, a null server message
                // makes requireNonNull throw, and the catch below turns that into a code 3 system
                // error.
                if (!retryOnTimestampError.booleanValue() || !(buildErrorModel instanceof CloudErrorModel.RequestDenied) || obj == null) {
                    deliver(2, buildErrorModel);
                } else if (((CloudErrorModel.RequestDenied) buildErrorModel).getServerCode() != ServerError.InvalidArgument || !Objects.requireNonNull(((CloudErrorModel.RequestDenied) buildErrorModel).getServerMessage()).contains("signedRequest.Header.Timestamp") || !Objects.requireNonNull(((CloudErrorModel.RequestDenied) buildErrorModel).getServerMessage()).contains("time must be")) {
                    deliver(2, buildErrorModel);
                } else {
                    // Retry once when the server rejected the request timestamp.
                    executeSigned(obj, serverCallExecutor, responseConverter, description, false);
                }
            }
        } catch (Exception e2) {
            handleException(e2, url);
        }
    }

    /**
     * Same flow as executeSigned, but for a call already built and without signing or retry; rt
     * must be a CallWrapper.
     */
    protected <T, S> void handleCall(ResultType<S> rt, ResponseConverter<T, S> responseConverter, String description) {
        CallWrapper<S> callWrapper = (CallWrapper<S>) rt;
        String url = callWrapper.request().getUrl().toString();
        try {
            ServiceResponse<S> execute = callWrapper.execute();
            if (execute.isSuccessful()) {
                handleSuccess(responseConverter.convert(execute), url, description, execute);
            } else {
                deliver(2, buildErrorModel(execute, url, description));
            }
        } catch (Exception e) {
            handleException(e, url);
        }
    }

    protected void deliver(int what, @Nullable Object obj) {
        MessageSender messageSender = this.handler;
        if (messageSender != null) {
            messageSender.obtainMessage(what, obj).send();
        }
    }

    /**
     * Entry point for signed calls, with one timestamp retry allowed.
     */
    protected <T, S> void execute(Object obj, ServerCallExecutor<S> serverCallExecutor, ResponseConverter<T, S> responseConverter, String description) {
        executeSigned(obj, serverCallExecutor, responseConverter, description, true);
    }

    private <S> CloudErrorModel buildErrorModel(ServiceResponse<S> serviceResponse, String url, String description) {
        String describeError = RequestSigner.describeError(serviceResponse);
        String detail = this.context.getString(R.string.task_base_error_detail_container, new Object[]{description});
        this.context.getString(R.string.task_base_error_container, new Object[]{url, detail, describeError});
        // The model takes its URL from the request in the raw response rather than from the url
        // argument; the detail text wraps the caller's description.
        return CloudErrors.fromServerResponse(serviceResponse.getRawResponse().getRequest().getUrl().toString(), serviceResponse.getCode(), describeError, detail);
    }

    private <T, S> void handleSuccess(T t, String url, String description, ServiceResponse<S> serviceResponse) {
        // A null conversion counts as an unexpected response and is delivered as code 2, not as
        // success.
        if (t == null) {
            deliver(2, CloudErrors.factory.responseMapping(url, this.context.getString(R.string.error_unexpected_response), serviceResponse.toString()));
        } else {
            this.context.getString(R.string.task_base_success_container, new Object[]{url, description, t});
            deliver(1, t);
        }
    }

    private void handleException(Exception exception, String url) {
        // The same four types that LoginClient maps to response errors become precondition errors
        // here, with code 2; every other exception, including NullPointerException, becomes a code
        // 3 system error.
        if (exception instanceof UnknownServiceException
                || exception instanceof MalformedJsonException
                || exception instanceof IllegalStateException
                || exception instanceof IllegalArgumentException) {
            deliver(2, CloudErrors.preConditionNotMet(url, this.context.getString(R.string.server_call_exception, exception.toString())));
            this.context.getString(R.string.task_base_exception_container, new Object[]{exception.getLocalizedMessage()});
            return;
        }
        CloudErrorModel systemError = CloudErrors.systemError(exception, this.context.getString(R.string.server_call_exception, new Object[]{exception.toString()}));
        this.context.getString(R.string.task_base_exception_container, new Object[]{exception.getLocalizedMessage()});
        deliver(3, systemError);
    }
}
