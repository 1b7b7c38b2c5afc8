/*
 * Second step of the credential chain started by CredentialsRefreshResponse. It replaces the
 * stored credentials with the subscriber id and account name the service returned, keeping the
 * parent's password. It then sends the parent's runtime info and lets OkResponse finish. Any error
 * goes to the parent's callback.
 */
package app.sharer;

import com.fendaria.common.service.core.api.Response;
import com.fendaria.common.service.core.model.CloudErrorModel;
import com.fendaria.common.service.core.model.Credentials;
import com.fendaria.common.service.core.model.SubscriberInfo;

class CredentialsUpdateResponse implements Response<SubscriberInfo> {
  final CredentialsRefreshResponse parent;

  CredentialsUpdateResponse(CredentialsRefreshResponse credentialsRefreshResponse) {
    parent = credentialsRefreshResponse;
  }

  @Override
  public void onError(CloudErrorModel cloudErrorModel) {
    parent.callback.onError(cloudErrorModel);
  }

  @Override
  public void onSuccess(SubscriberInfo subscriberInfo) {
    Credentials myCredentials = new Credentials(subscriberInfo.getSubscriberId().toString(), subscriberInfo.getAccountName(), parent.accountInfo.getPassword());
    parent.owner.repository.updateCredentials(myCredentials);
    parent.owner.followClient.updateRuntimeInfo(parent.runtimeInfo, new OkResponse(this));
  }
}
