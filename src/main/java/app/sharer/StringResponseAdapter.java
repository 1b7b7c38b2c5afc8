/*
 * Passes the notification-type update result back to the callback of the request held by the
 * enclosing AccountInfoResponse. Both the error and the success string go through unchanged.
 */
package app.sharer;

import com.fendaria.common.service.core.api.Response;
import com.fendaria.common.service.core.model.CloudErrorModel;

class StringResponseAdapter implements Response<String> {
  final AccountInfoResponse outerCallback;

  StringResponseAdapter(AccountInfoResponse outerCallback) {
    this.outerCallback = outerCallback;
  }

  @Override
  public void onError(CloudErrorModel cloudErrorModel) {
    outerCallback.request.callback.onError(cloudErrorModel);
  }

  @Override
  public void onSuccess(String s) {
    outerCallback.request.callback.onSuccess(s);
  }
}
