/*
 * Authenticates a publisher account against the share service and reports the outcome through a
 * LoginCallback. The constructor builds a Retrofit ShareApi whose methods return CallWrapper
 * through WrappingCallAdapterFactory. login checks the inputs and connectivity on the calling
 * thread and reports any failure synchronously; only then does it enqueue the call. The
 * asynchronous result either passes new credentials to the repository and returns the account id,
 * or is mapped to a CloudErrorModel.
 */
package app.timestamp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.share.api.ShareApi;

import com.fendaria.common.service.core.api.Response;
import com.fendaria.common.service.core.model.Credentials;
import com.fendaria.common.service.core.model.ShareConfig;
import com.fendaria.common.service.internal.model.LoginCredentials;
import com.fendaria.follow.region3.mgdl.R;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.MalformedJsonException;

import java.net.UnknownServiceException;
import java.util.UUID;

public class LoginClient {
    /**
     * The login result: the account id on success, a CloudErrorModel on failure.
     */
    public interface LoginCallback<T> extends Response<T> {
    }
    private final Context context;
    private final ShareConfig config;
    private final ShareApi api;

    public LoginClient(ShareConfig shareConfig, Context context) {
        this.config = shareConfig;
        this.context = context;
        // Lenient Gson accepts slightly malformed JSON, and the wrapping adapter factory lets
        // ShareApi methods return CallWrapper instead of a plain Retrofit Call; the base URL is
        // the repository's host name.
        this.api = (ShareApi) new retrofit2.Retrofit.Builder().baseUrl(shareConfig.getShareServiceRepository().getHostName()).addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(new GsonBuilder().setLenient().create())).addCallAdapterFactory(WrappingCallAdapterFactory.getDefault()).build().create(ShareApi.class);
    }

    public void login(final String username, final String password, final LoginCallback<UUID> loginCallback) {
        // The call is built before validation so that its URL can label every error model, even
        // when the call is never sent.
        final CallWrapper<UUID> loginCall = this.api.authenticatePublisherAccount(new LoginCredentials(this.config.getShareServiceRepository().getAppId(), username, password));
        final String url = loginCall.request().getUrl().toString();
        // Checks run in the order username, password, connectivity; the first failure calls
        // onError synchronously and nothing is sent.
        if (username == null || username.isEmpty()) {
            loginCallback.onError(CloudErrors.preConditionNotMet(url, this.context.getString(R.string.share_username_invalid)));
        } else if (password == null || password.isEmpty()) {
            loginCallback.onError(CloudErrors.preConditionNotMet(url, this.context.getString(R.string.share_password_invalid)));
        } else {
            boolean isConnected;
            ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing ConnectivityManager counts as having no network, the same as an inactive
            // one.
            NetworkInfo activeNetworkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
                isConnected = false;
            } else {
                isConnected = true;
            }
            if (!isConnected) {
                loginCallback.onError(CloudErrors.connectivityError(url, this.context.getString(R.string.share_no_internet)));
                return;
            }
            loginCall.enqueue(new retrofit2.Callback<UUID>() {
                @Override
                public void onResponse(retrofit2.Call<UUID> call, retrofit2.Response<UUID> response) {
                    // isSuccessful() is the success flag and body() the body, as ServiceResponse shows; a null
                    // body throws NullPointerException on toString.
                    if (response.isSuccessful()) {
                        UUID accountId = response.body();
                        // Credentials are updated before onSuccess is called.
                        LoginClient.this.config.getShareServiceRepository().updateCredentials(new Credentials(accountId.toString(), username, password));
                        loginCallback.onSuccess(accountId);
                        return;
                    }
                    // A non-2xx reply becomes an error model built from the status code and the
                    // error body text; if reading that body fails, its IOException message is used
                    // instead.
                    loginCallback.onError(CloudErrors.fromServerResponse(url, response.code(), RequestSigner.describeError(new ServiceResponse<>(response)), LoginClient.this.context.getString(R.string.share_auth_failed)));
                }

                @Override
                public void onFailure(retrofit2.Call<UUID> call, Throwable error) {
                    // These four exception types become response-mapping errors labelled with the
                    // request URL; any other failure, such as a socket timeout, becomes a system
                    // error.
                    if (error instanceof UnknownServiceException
                            || error instanceof MalformedJsonException
                            || error instanceof IllegalStateException
                            || error instanceof IllegalArgumentException) {
                        loginCallback.onError(CloudErrors.factory.responseMapping(call.request().url().toString(), LoginClient.this.context.getString(R.string.server_call_exception, error.toString()), error.getMessage()));
                        return;
                    }
                    loginCallback.onError(CloudErrors.systemError(error, error.getMessage()));
                }
            });
        }
    }
}
