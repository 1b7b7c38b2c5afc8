/*
 * Share task that sends a PostPatientData2Body to the server as a signed request and yields the
 * UUID from the response. run builds a call factory that picks the follower or the patient
 * endpoint from the signedPost flag. It then formats a label from a string resource and the body's
 * text. Body, factory, the task itself as response converter and the label all go to the inherited
 * execute. The host name is read from the inherited repository each time a call is created.
 */
package share.task;

import android.content.Context;

import app.timestamp.CallWrapper;
import app.timestamp.DeviceKeyRegistrar;
import app.timestamp.MessageSender;
import app.timestamp.ResponseConverter;
import app.timestamp.ResultType;
import app.timestamp.ServiceResponse;
import app.timestamp.ShareTask;

import com.fendaria.bulk.internal.model.PostPatientData2Body;
import com.fendaria.common.service.core.model.ShareConfig;
import com.fendaria.common.service.internal.model.ServerCallExecutor;
import com.fendaria.common.service.internal.model.ShareServiceFactory;
import com.fendaria.common.service.internal.model.SignedRequestBody;
import com.fendaria.follow.region3.mgdl.R;

import java.util.Arrays;
import java.util.UUID;

public final class SharePostPatientDataTask extends ShareTask implements ResponseConverter {
    private final boolean signedPost;
    private final PostPatientData2Body body;

    @Override
    public Object convert(ServiceResponse response) {
        Object obj;
        // A missing body yields null rather than an exception.
        if (response.getBody() != null) {
            obj = (UUID) response.getBody();
            return obj;
        }
        obj = null;
        return obj;
    }
    @Override
    public void run() {
        ServerCallExecutor<UUID> callExecutor = new ServerCallExecutor<UUID>() {
            @Override
            public ResultType<UUID> createSignedRequestCall(String signedRequest) {
                CallWrapper<UUID> call;
                // The factory receives a signed request string and wraps it in SignedRequestBody;
                // signedPost true selects postFollowerData and false selects postPatientData, both
                // on the repository's current host.
                if (isSignedPost(SharePostPatientDataTask.this)) {

                     call =  ShareServiceFactory.instance(repository.getHostName()).postFollowerData(new SignedRequestBody(signedRequest));
                } else {
                    call = ShareServiceFactory.instance(repository.getHostName()).postPatientData(new SignedRequestBody(signedRequest));
                }

                return call;
            }
        };
        PostPatientData2Body body = SharePostPatientDataTask.this.body;
        // The resource string is used as a format pattern and receives body.toString() as its only
        // argument.
        String message = SharePostPatientDataTask.this.context.getString(R.string.task_post_patient_data);
        Object[] formatArgs = new Object[]{SharePostPatientDataTask.this.body.toString()};
        String formattedMessage = String.format(message, Arrays.copyOf(formatArgs, formatArgs.length));
        this.execute(body, callExecutor, this, formattedMessage);
    }

    public SharePostPatientDataTask(MessageSender handler, Context context, ShareConfig shareConfig, DeviceKeyRegistrar deviceKeyManager, PostPatientData2Body body, boolean signedPost) {
        super(handler, context, shareConfig.getShareServiceRepository(), deviceKeyManager);

        this.body = body;
        this.signedPost = signedPost;
    }

    /**
     * Static accessor that lets the anonymous executor read the flag of its enclosing task.
     */
    public static final boolean isSignedPost(SharePostPatientDataTask task) {
        return task.signedPost;
    }


}
