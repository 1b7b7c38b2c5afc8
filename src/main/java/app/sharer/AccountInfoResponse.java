/*
 * Handles the string result of an earlier request on behalf of a pending CreateAccountCallback. On
 * success it builds account info from that request's account id and runtime info and parses the
 * account's service type as an integer code. It then asks the follow client to update the
 * notification type, and a StringResponseAdapter carries the outcome back. Errors go straight to
 * the request's callback.
 */
package app.sharer;

import com.fendaria.common.service.core.api.Response;
import com.fendaria.common.service.core.model.CloudErrorModel;
import com.fendaria.common.service.core.model.SubscriberAccountInfo;

class AccountInfoResponse implements Response<String> {
  final SubscriberServiceClient.CreateAccountCallback request;

  AccountInfoResponse(SubscriberServiceClient.CreateAccountCallback request) {
    this.request = request;
  }

  @Override
  public void onError(CloudErrorModel cloudErrorModel) {
    request.callback.onError(cloudErrorModel);
  }

  @Override
  public void onSuccess(String s) {
    SubscriberAccountInfo account = request.client.createAccountInfo(request.accountId, request.runtimeInfo);
    String serviceType = account.getServiceType();
    // Integer.parseInt throws NumberFormatException when the service type text is null or not a
    // decimal integer, and nothing here catches it.
    int parseInt = Integer.parseInt(serviceType);
    SubscriberServiceClient subscriberServiceV = request.client;

    subscriberServiceV.followClient.updateNotificationType(request.client.serviceTypeFromCode(parseInt), new StringResponseAdapter(this));
  }
}
