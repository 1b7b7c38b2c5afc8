/*
 * Final step of the credential chain. It ignores the update's result text and reports the fixed
 * string "OK" to the original callback. Errors pass through unchanged.
 */
package app.sharer;

import com.fendaria.common.service.core.api.Response;
import com.fendaria.common.service.core.model.CloudErrorModel;

class OkResponse implements Response<String> {
  final CredentialsUpdateResponse parent;

  OkResponse(CredentialsUpdateResponse parent) {
    this.parent = parent;
  }

  @Override
  public void onError(CloudErrorModel cloudErrorModel) {
    parent.parent.callback.onError(cloudErrorModel);
  }

  @Override
  public void onSuccess(String s) {
    parent.parent.callback.onSuccess("OK");
  }
}
