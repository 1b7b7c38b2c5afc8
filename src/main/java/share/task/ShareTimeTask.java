/*
 * Share task that fetches the server's UTC time. run builds the API for the repository's host,
 * then passes the getSystemUtcTime call, the task itself as converter, and a resource label to the
 * inherited handleCall. convert turns the response body into a DateTimeType.
 */
package share.task;

import android.content.Context;

import app.share.api.ShareApi;
import app.timestamp.DeviceKeyRegistrar;
import app.timestamp.MessageSender;
import app.timestamp.ResponseConverter;
import app.timestamp.ServiceResponse;
import app.timestamp.ShareTask;

import com.fendaria.common.service.core.model.DateTimeType;
import com.fendaria.common.service.core.model.ShareConfig;
import com.fendaria.common.service.internal.model.ShareServiceFactory;
import com.fendaria.follow.region3.mgdl.R;

public final class ShareTimeTask extends ShareTask implements ResponseConverter {

    public ShareTimeTask(MessageSender timestamp,
                         Context context,
                         ShareConfig pConfig,
                         DeviceKeyRegistrar deviceKeyManager) {
        // Only the share service repository is taken from the config.
        super(timestamp, context, pConfig.getShareServiceRepository(), deviceKeyManager);
    }

    @Override
    public void run() {
        ShareApi shareApi = ShareServiceFactory.instance(this.repository.getHostName());
        this.handleCall(shareApi.getSystemUtcTime(), this, this.context.getString(R.string.task_get_server_time));
    }

    @Override
    public Object convert(ServiceResponse serviceResponse) {
        ServiceResponse input = serviceResponse;
        // A null body gives null; any other body is cast to DateTimeType.
        return input.getBody() == null ? null : (DateTimeType) input.getBody();
    }
}
