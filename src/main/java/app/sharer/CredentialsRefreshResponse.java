/*
 * Starts a chained credential flow. When a UUID arrives, it stores credentials built from that
 * UUID and the account password, then fetches subscriber info through a CredentialsUpdateResponse.
 * That step updates runtime info and finishes in an OkResponse. The fields here are shared state
 * that the later steps read through their parent links. Every step reports errors to the same
 * callback, so the chain ends on the first failure.
 */
package app.sharer;

import com.fendaria.common.service.core.api.Response;
import com.fendaria.common.service.core.model.CloudErrorModel;
import com.fendaria.common.service.core.model.Credentials;
import com.fendaria.common.service.core.model.RuntimeInformation;
import com.fendaria.common.service.core.model.SubscriberAccountInfo;

import java.util.UUID;

class CredentialsRefreshResponse implements Response<UUID> {
  final SubscriberServiceClient owner;
  final SubscriberAccountInfo accountInfo;
  final RuntimeInformation runtimeInfo;
  final Response<String> callback;

  CredentialsRefreshResponse(SubscriberServiceClient owner, SubscriberAccountInfo clientInfo, RuntimeInformation runtimeInfo, Response<String> callback) {
    this.owner = owner;
    accountInfo = clientInfo;
    this.runtimeInfo = runtimeInfo;
    this.callback = callback;
  }

  @Override
  public void onError(CloudErrorModel cloudErrorModel) {
    callback.onError(cloudErrorModel);
  }

  @Override
  public void onSuccess(UUID uuid) {
    // The empty second value is only temporary: CredentialsUpdateResponse overwrites these
    // credentials with the account name once subscriber info returns.
    Credentials myCredentials = new Credentials(uuid.toString(), "", accountInfo.getPassword());
    owner.repository.updateCredentials(myCredentials);
    owner.followClient.getSubscriberInfo(new CredentialsUpdateResponse(this));
  }
}
