/*
 * Refreshes the device key the share service holds for this install, and skips all work while a
 * stored key exists and its expiry has not passed. A publisher with a stored access token signs an
 * OAuth request with the repository's account id. Any other case signs the stored credentials'
 * account id and password instead. Both paths build the request with a ShareTimeSource, sign it
 * through RequestSigner with the chosen public key index, and send it synchronously.
 * handleRegistrationResult then stores the new key, request id and expiry, or reports a
 * CloudErrorModel. Results go to the listener, which does nothing for subscribers.
 */
package app.timestamp;

import android.content.Context;

import app.share.api.ShareApi;
import app.time.UtcTimestamps;

import com.fendaria.common.service.core.api.ShareServiceRepository;
import com.fendaria.common.service.core.api.UserCredentialsListener;
import com.fendaria.common.service.core.model.CloudErrorModel;
import com.fendaria.common.service.core.model.Credentials;
import com.fendaria.common.service.core.model.PublicKeyIndex;
import com.fendaria.common.service.core.model.ShareConfig;
import com.fendaria.common.service.core.model.SubscriberServiceConfig;
import com.fendaria.common.service.internal.model.DeviceKeyRequest;
import com.fendaria.common.service.internal.model.DeviceKeyRequestBody;
import com.fendaria.common.service.internal.model.OAuthDeviceKeyRequest;
import com.fendaria.common.service.internal.model.OAuthDeviceKeyRequestBody;
import com.fendaria.common.service.internal.model.ShareServiceFactory;
import com.fendaria.follow.region3.mgdl.R;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.net.UnknownServiceException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class DeviceKeyRegistrar {

  /**
   * One day in milliseconds (86,400,000), the unit for the 3 to 4 day key lifetime set in
   * handleRegistrationResult.
   */
  static final long DAY_MILLIS = TimeUnit.DAYS.toMillis(1);
  private final ShareServiceRepository repository;
  private final UserCredentialsListener listener;
  private final Context context;
  /**
   * Chooses between the publisher and subscriber device key endpoints; the first constructor sets
   * PUBLISHER and the second SUBSCRIBER.
   */
  private final Role role;
  /**
   * A localized request id that handleRegistrationResult accepts as a match when the server echoes
   * it back instead of the id that was sent.
   */
  private final String defaultRequestId;

  private static final String TAG = DeviceKeyRegistrar.class.getSimpleName();
  public enum Role {
    PUBLISHER, SUBSCRIBER,
  }

  /**
   * Publisher registrar; results go to the share config's credentials listener.
   */
  public DeviceKeyRegistrar(ShareConfig shareConfig, Context context) {
    this.role = Role.PUBLISHER;
    this.context = context;
    this.repository = shareConfig.getShareServiceRepository();
    this.listener = shareConfig.getUserCredentialsListener();
    this.defaultRequestId = context.getResources().getString(R.string.default_request_id);
  }

  public DeviceKeyRegistrar(SubscriberServiceConfig shareConfig, Context context) {
    this.role = Role.SUBSCRIBER;
    this.context = context;
    this.repository = shareConfig.getShareServiceRepository();
    // Subscribers have no credentials listener, so results are ignored
    this.listener = new UserCredentialsListener(){
      @Override
      public void onCredentialsError(CloudErrorModel cloudErrorModel) {
      }

      @Override
      public void onCredentialsSuccess() {
      }
    };
    this.defaultRequestId = context.getResources().getString(R.string.default_request_id);
  }

  public void registerDeviceKey() throws IOException {
    // Compares wall-clock milliseconds; an expiry of 0, or one set to the time of a mismatched
    // response, forces a refresh on a later call.
    boolean isKeyExpired = System.currentTimeMillis() > repository.getExpireAt();
    boolean hasEmptyKey = repository.readDeviceKey() == null || repository.readDeviceKey().isEmpty();
    if (!isKeyExpired && !hasEmptyKey) {
      return; // No need to refresh
    }

    String url;
    CallWrapper<UUID> call;
    // The OAuth path is taken only by publishers with a non-empty stored access token; subscribers
    // always use the stored credentials path below.
    if (UtcTimestamps.isNotEmpty(repository.readUamAccessToken()) && role == Role.PUBLISHER) {
      UUID deviceKey = UUID.randomUUID();
      UUID requestId = UUID.randomUUID();
      String accessToken = repository.readUamAccessToken();
      // A missing stored account id stays null and is reported below as a pre-condition error; a
      // malformed one makes UUID.fromString throw IllegalArgumentException out of this method.
      UUID accountId = repository.readUamAccountId() == null ? null : UUID.fromString(repository.readUamAccountId());
      PublicKeyIndex publicKeyIndex;

      // Without a configured index the Development key is used.
      if (repository.getPublicKeyIndex() == null) {
        publicKeyIndex = PublicKeyIndex.Development;
      } else {
        publicKeyIndex = repository.getPublicKeyIndex();
      }

      ShareApi shareApi = ShareServiceFactory.instance(repository.getHostName());
      if (role == Role.PUBLISHER) {
        // The unsigned call is built only to learn the endpoint URL for error reports and is never
        // executed.
        url = shareApi.postDeviceKeys("").request().getUrl().toString();
      } else {
        url = shareApi.postSubscriberDeviceKeys("").request().getUrl().toString();
      }

      // The network check comes before the account id check, so being offline is reported even
      // when the account id is also missing.
      if (!RequestSigner.isNetworkAvailable(context)) {
        CloudErrorModel cloudErrorModel = CloudErrors.connectivityError(url, context.getString(R.string.share_no_internet));
        listener.onCredentialsError(cloudErrorModel);
      } else if (accountId == null) {
        if (listener != null) {
          String errorMessage = context.getResources().getString(R.string.uam_null_account_id);
          CloudErrorModel cloudErrorModel = CloudErrors.preConditionNotMet(url, errorMessage);
          listener.onCredentialsError(cloudErrorModel);
        }
      } else {
        // Built from the repository's host name and passed into the request object.
        ShareTimeSource shareTimeSource = new ShareTimeSource(repository.getHostName());

        OAuthDeviceKeyRequest oAuthDeviceKeyRequest = new OAuthDeviceKeyRequest(shareTimeSource, UUID.fromString(repository.getAppId()),
          accountId, deviceKey, accessToken, requestId);
        OAuthDeviceKeyRequestBody oAuthDeviceKeyRequestBody =
          new OAuthDeviceKeyRequestBody(oAuthDeviceKeyRequest);
        // The app id, account id and fresh device key are signed under the chosen key index; the
        // same device key is stored if the call succeeds.
        String signedRequest = RequestSigner.signRequest(repository.getAppId(), accountId.toString(), deviceKey, publicKeyIndex, oAuthDeviceKeyRequestBody, true, true);

        if (role == Role.PUBLISHER) {
          call = shareApi.postDeviceKeys(signedRequest);
        } else {
          call = shareApi.postSubscriberDeviceKeys(signedRequest);
        }

        // Runs synchronously on the calling thread; unlike the credentials path, exceptions here
        // propagate to the caller.
        ServiceResponse<UUID> response = call.execute();
        handleRegistrationResult(deviceKey, requestId, response);
      }
    } else {
      // The stored name, password and account id are used; the account id must parse as a UUID.
      Credentials userCredentials = repository.readCredentials();
      UUID deviceKey = UUID.randomUUID();
      UUID requestId = UUID.randomUUID();
      ShareTimeSource shareTimeSource = new ShareTimeSource(repository.getHostName());
      PublicKeyIndex publicKeyIndex;

      if (repository.getPublicKeyIndex() == null) {
        publicKeyIndex = PublicKeyIndex.Development;
      } else {
        publicKeyIndex = repository.getPublicKeyIndex();
      }

      DeviceKeyRequest deviceKeyRequest;
      try {
        deviceKeyRequest = new DeviceKeyRequest(shareTimeSource, UUID.fromString(repository.getAppId()),
          UUID.fromString(userCredentials.getAccountId()), userCredentials.getPassword(), requestId, deviceKey);
      } catch (IllegalArgumentException  e){
        // A malformed app id or stored account id makes UUID.fromString throw, and the refresh
        // ends without notifying the listener.
        return;
      }

      DeviceKeyRequestBody deviceKeyRequestBody = new DeviceKeyRequestBody(deviceKeyRequest);
      String signedRequest = RequestSigner.signRequest(repository.getAppId(), userCredentials.getAccountId(), deviceKey, publicKeyIndex, deviceKeyRequestBody, true, true);

      ShareApi shareApi = ShareServiceFactory.instance(repository.getHostName());
      if (role == Role.PUBLISHER) {
        call = shareApi.postDeviceKeys(signedRequest);
      } else {
        call = shareApi.postSubscriberDeviceKeys(signedRequest);
      }

      // Here the call is built before the network check, so the connectivity error can carry the
      // real request URL.
      if (!RequestSigner.isNetworkAvailable(context)) {
        CloudErrorModel cloudErrorModel = CloudErrors.connectivityError(call.request().getUrl().toString(),
          context.getString(R.string.share_no_internet));
        listener.onCredentialsError(cloudErrorModel);
        return;
      } else {
        try {
          ServiceResponse<UUID> response = call.execute();
          handleRegistrationResult(deviceKey, requestId, response);
        } catch (Exception e) {
          String requestUrl = call.request().getUrl().toString();
          // Malformed JSON, unknown service, illegal state and illegal argument failures become
          // pre-condition errors with the request URL; any other exception becomes a system error
          // carrying the exception.
          boolean isBadRequest = e instanceof MalformedJsonException || e instanceof UnknownServiceException |
                  e instanceof IllegalStateException || e instanceof  IllegalArgumentException;
          if (!isBadRequest) {
            CloudErrorModel cloudErrorModel = CloudErrors.systemError(e, e.getMessage());
            listener.onCredentialsError(cloudErrorModel);
          } else {
            CloudErrorModel cloudErrorModel = CloudErrors.preConditionNotMet(requestUrl, e.getMessage());
            listener.onCredentialsError(cloudErrorModel);
          }
        }
      }
    }
  }

  /**
   * The device key and request id passed in are the ones signed into the request, and they are
   * stored only on success.
   */
  private void handleRegistrationResult(UUID deviceKey, UUID requestId, ServiceResponse<UUID> response) {
    // Holds the URL of the request behind this response and is used as the endpoint of any error
    // model.
    String rawResponse = response.getRawResponse().getRequest().getUrl().toString();
    if (response.isSuccessful()) {
      // Math.random() of 0.7 gives 3 + 1.4 = 4.4, which the cast truncates to 4, so 4 × 86,400,000
      // = 345,600,000 ms; the cast always yields 3 or 4 whole days.
      long expireAt = DAY_MILLIS * (long) (3.0 + Math.random() * 2);
      UUID responseRequestId =  response.getBody();

      // If the response request ID equals the request ID or the default request ID, we're good to set expireAt for 3-4 days.
      // If the response request ID is a random UUID that's different than the request ID, the expireAt should be 0
      // A null body keeps the full expiry.
      if (responseRequestId != null
              && !responseRequestId.toString().equals(requestId.toString())
              && !responseRequestId.toString().equals(defaultRequestId)) {
        // The key is still stored with an expiry of now plus zero, so the next registerDeviceKey
        // call refreshes it.
        expireAt = 0;
      }

      repository.updateDeviceKey(deviceKey.toString());
      repository.updateRequestId(requestId.toString());
      // Stored as an absolute wall-clock time so the check at the top of registerDeviceKey can
      // compare it directly.
      repository.updateExpireAt(System.currentTimeMillis() + expireAt);
      listener.onCredentialsSuccess();
    } else if (listener !=null) {
      // The error body goes to CloudErrors.fromServerResponse, so a body that cannot be parsed
      // still yields a ResponseMapping error.
      String errorBody = RequestSigner.describeError(response);
      CloudErrorModel cloudErrorModel = CloudErrors.fromServerResponse(rawResponse, response.getCode(), errorBody,
              context.getString(R.string.register_device_key_failed));
      listener.onCredentialsError(cloudErrorModel);
    }
  }

}
