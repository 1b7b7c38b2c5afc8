/*
 * Receives the server-time response for a waiting caller, stores the parsed Date, or null on
 * error, in the shared holder, then releases the latch that caller awaits.
 */
package app.share.upload;

import com.fendaria.common.service.core.api.Response;
import com.fendaria.common.service.core.model.CloudErrorModel;
import com.fendaria.common.service.core.model.DateTimeType;

import kotlin.jvm.internal.Ref;

import java.util.Date;
import java.util.concurrent.CountDownLatch;

public final class ServerTimeCallback implements Response {
    final Ref.ObjectRef holder;
    final CountDownLatch latch;

    ServerTimeCallback(Ref.ObjectRef holder, CountDownLatch latch) {
        this.holder = holder;
        this.latch = latch;
    }

    @Override
    public void onError(CloudErrorModel err) {
        this.holder.element = null;
        this.latch.countDown();
    }

    @Override
    public void onSuccess(Object obj) {
        DateTimeType resp = (DateTimeType)obj;
        String raw = resp.getDateTime();
        // Epoch milliseconds sit between the 6-character prefix and the closing parenthesis
        String data = raw.substring(6, raw.indexOf(")"));
        this.holder.element = new Date(Long.parseLong(data));
        this.latch.countDown();
    }
}
