/*
 * Network client the bulk uploader uses to fetch server time, read the signed-in account id and
 * post patient data. Time requests and posts run through a message sender built from a Response
 * callback, after ensureLoggedIn accepts the request URL. fetchServerTime makes the asynchronous
 * time request blocking by waiting on a latch that ServerTimeCallback releases. The account id
 * comes from the UAM path when an access token is stored, otherwise from stored credentials.
 */
package app.share.upload;

import android.content.Context;

import share.session.ShareClient;
import app.share.api.ShareApi;
import app.timestamp.CloudErrors;
import app.timestamp.DeviceKeyRegistrar;
import app.timestamp.MessageSender;
import bulk.data.model.BulkDataException;
import share.task.SharePostPatientDataTask;
import share.task.ShareTimeTask;
import app.time.UtcTimestamps;

import com.fendaria.bulk.internal.model.PostPatientData2Body;
import com.fendaria.common.service.core.api.Response;
import com.fendaria.common.service.core.api.ShareServiceRepository;
import com.fendaria.common.service.core.model.Credentials;
import com.fendaria.common.service.core.model.ShareConfig;
import com.fendaria.common.service.core.model.SubscriberServiceConfig;
import com.fendaria.common.service.internal.model.ShareServiceFactory;
import com.fendaria.common.service.internal.model.SignedRequestBody;
import com.fendaria.follow.region3.mgdl.R;

import kotlin.Unit;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ShareServiceClient extends ShareClient implements ShareUploadCallbackApi {
    /**
     * Selects the follower-data endpoint with a device-key registrar instead of the patient-data
     * endpoint with the sync helper.
     */
    private final boolean useSignedRequest;
    private final ShareServiceRepository shareRepository;

    public ShareServiceClient(ShareConfig shareConfig, Context context, boolean useSignedRequest) {
        super(shareConfig, context);
        Intrinsics.checkNotNullParameter(shareConfig, "shareConfig");
        Intrinsics.checkNotNullParameter(context, "context");
        this.useSignedRequest = useSignedRequest;
        // fetchServerTime and uploadPatientData throw NullPointerException if this is null;
        // getAccountId returns null instead.
        this.shareRepository = shareConfig.getShareServiceRepository();
    }

    /**
     * Returns null when the server reports an error or nothing arrives within 5 seconds, since the
     * latch result is not checked; synchronized, so concurrent callers are served one after
     * another.
     */
    private Date fetchServerTime() {
        try {
            // The server time is needed synchronously, so the caller waits on a latch.
            synchronized(this) {
                final Ref.ObjectRef holder = new Ref.ObjectRef<>();
                holder.element = null;
                final CountDownLatch latch = new CountDownLatch(1);
                ShareServiceRepository repo = shareRepository;
                if(repo == null) Intrinsics.throwNpe();
                ShareApi shareService = ShareServiceFactory.instance(repo.getHostName());
                Intrinsics.checkNotNullExpressionValue(shareService, "ShareServiceFactory.inst\u2026iceRepository!!.hostName)");
                // The request is built only to read its URL, which ensureLoggedIn receives.
                String url = shareService.getSystemUtcTime().request().getUrl().toString();
                ServerTimeCallback cb = new ServerTimeCallback(holder, latch);

                // When ensureLoggedIn returns false no task is posted here, and the wait below
                // lasts until its timeout unless cb is answered elsewhere.
                if(ensureLoggedIn(cb, url)) {
                    MessageSender sender = createResponseHandler(cb);
                    sender.post(new ShareTimeTask(sender, getContext(), getShareConfig(), getSyncHelper()));
                }
                try {
                    latch.await(5L, TimeUnit.SECONDS);            // Waits at most 5 seconds for the response
                } catch(InterruptedException err) {
                    throw new BulkDataException("Server time call timed out. Please check the network connection");
                }
                return (Date)holder.element;
            }
        } catch(Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Reports results only through callback; a null body gets a precondition error carrying the
     * endpoint URL and a localized message naming the parameter, and a null callback ends in
     * NullPointerException.
     */
    public void uploadPatientData(PostPatientData2Body body, Response<UUID> callback) {
        DeviceKeyRegistrar registrar;
        String url;
        synchronized(this) {
            String message;
            // The URL is read from a request that is never sent.
            if(this.useSignedRequest) {
                ShareServiceRepository repo = this.shareRepository;
                if(repo == null) Intrinsics.throwNpe();
                url = ShareServiceFactory.instance(repo.getHostName()).postFollowerData(new SignedRequestBody("")).request().getUrl().toString();
            } else {
                ShareServiceRepository repo = this.shareRepository;
                if(repo == null) Intrinsics.throwNpe();
                url = ShareServiceFactory.instance(repo.getHostName()).postPatientData(new SignedRequestBody("")).request().getUrl().toString();
            }
            // This check comes after url is built so that the precondition error can carry
            // it.
            if(body == null) {
                Unit result;
                if(callback != null) {
                    CloudErrors.ErrorFactory factory = CloudErrors.factory;
                    Context context = getContext();
                    String format = context.getString(R.string.cannot_be_null);
                    Intrinsics.checkNotNullExpressionValue(format, "context.getString(R.string.cannot_be_null)");
                    String name = "PostPatientData2Body body";
                    Object[] nameList = new Object[] {name};
                    // The localized format receives the parameter name as its single argument.
                    message = String.format(format, Arrays.copyOf(nameList, nameList.length));
                    Intrinsics.checkNotNullExpressionValue(message, "java.lang.String.format(format, *args)");
                    callback.onError(factory.preConditionNotMet(url, message));
                    result = Unit.INSTANCE;
                } else {
                    result = null;
                }
                // Throws NullPointerException when both body and callback are null.
                if(result == null) Intrinsics.throwNpe();
                return;
            }
            // Created on every call that passes the body check, but passed on only for signed
            // posts.
            registrar = new DeviceKeyRegistrar(new SubscriberServiceConfig(shareRepository), getContext());
            if(callback != null) {
                if(ensureLoggedIn(callback, url)) {
                    MessageSender sender = createResponseHandler(callback);
                    // Signed posts carry the device-key registrar; unsigned posts carry the sync
                    // helper.
                    if(useSignedRequest) {
                        sender.post(new SharePostPatientDataTask(sender, getContext(), getShareConfig(), registrar, body, useSignedRequest));
                    } else {
                        sender.post(new SharePostPatientDataTask(sender, getContext(), getShareConfig(), getSyncHelper(), body, useSignedRequest));
                    }
                }
                return;
            }
            Intrinsics.throwNpe();
        }
    }

    /**
     * Returns null when the repository is missing or no credentials are stored; a non-empty access
     * token switches the source from stored credentials to the UAM account id.
     */
    public String getAccountId() {
        ShareServiceRepository repo;
        String accessToken = (repo = this.shareRepository) != null ? repo.readUamAccessToken() : null;
        if(UtcTimestamps.isNotEmpty(accessToken)) {
            repo = this.shareRepository;
            if(repo != null) {
                return repo.readUamAccountId();
            }
        } else {
            repo = this.shareRepository;
            if(repo != null) {
                Credentials cred = repo.readCredentials();
                if(cred != null) {
                    return cred.getAccountId();
                }
            }
        }
        return null;
    }

    /**
     * Blocks up to 5 seconds; null means the server time is unknown.
     */
    public Date getServerTime() {
        return this.fetchServerTime();
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast rethrows the original exception unchanged.
        throw (T) thrown;
    }
}
