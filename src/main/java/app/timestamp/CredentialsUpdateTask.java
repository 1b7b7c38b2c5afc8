/*
 * A Runnable posted by CredentialsValidator that logs in with the account name and password it was
 * given and reports the result to the share config's credentials listener. A failed login, or one
 * that returns the zero UUID, becomes a CloudErrorModel passed to onCredentialsError. Any other
 * UUID first triggers onCredentialsSuccess, and then new Credentials with that UUID as the account
 * id are written to the share service repository. The validator is kept only to reach its Context,
 * which builds the LoginClient and supplies the failure text.
 */
package app.timestamp;

import com.fendaria.common.service.core.api.UserCredentialsListener;
import com.fendaria.common.service.core.model.CloudErrorModel;
import com.fendaria.common.service.core.model.Credentials;
import com.fendaria.common.service.core.model.ShareConfig;
import com.fendaria.follow.region3.mgdl.R;

import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

final class CredentialsUpdateTask implements Runnable {

    /**
     * Supplies the name and password for the login; its account id is not read here.
     */
    final Credentials credentials;

    final ShareConfig shareConfig;

    final CredentialsValidator validator;

    CredentialsUpdateTask(CredentialsValidator credentialsValidator, ShareConfig shareConfig, Credentials credentials) {
        this.validator = credentialsValidator;
        this.shareConfig = shareConfig;
        this.credentials = credentials;
    }

    @Override
    public final void run() {
        new LoginClient(this.shareConfig, CredentialsValidator.getContext(this.validator)).login(this.credentials.getAccountName(), this.credentials.getPassword(), new LoginClient.LoginCallback<UUID>() {
            // Read once when the callback object is created inside run, and reused by both
            // outcomes.
            private final UserCredentialsListener listener = CredentialsUpdateTask.this.shareConfig.getUserCredentialsListener();

            @Override
            public void onError(CloudErrorModel cloudErrorModel) {
                Intrinsics.checkNotNullParameter(cloudErrorModel, "cloudErrorModel");
                this.listener.onCredentialsError(cloudErrorModel);
            }

            @Override
            public void onSuccess(UUID uuid) {
                Intrinsics.checkNotNullParameter(uuid, "uuid");
                // An all-zero account id means the login was rejected
                if (Intrinsics.areEqual(uuid, new UUID(0L, 0L))) {
                    CloudErrors.ErrorFactory errorFactory = CloudErrors.factory;
                    String string = CredentialsValidator.getContext(CredentialsUpdateTask.this.validator).getString(R.string.share_auth_failed);
                    Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.share_auth_failed)");
                    // Mask 1 swaps the null endpoint for empty text and keeps the localized
                    // auth-failed message as the detail.
                    this.listener.onCredentialsError(CloudErrors.ErrorFactory.preConditionNotMetWithDefaults(errorFactory, null, string, 1));
                    return;
                }
                // The listener is told of success before the repository write, so a listener that
                // reads stored credentials at once can still see the previous record.
                this.listener.onCredentialsSuccess();
                // The stored record pairs the returned UUID, as text, with the name and password
                // used for this login.
                CredentialsUpdateTask.this.shareConfig.getShareServiceRepository().updateCredentials(new Credentials(uuid.toString(), CredentialsUpdateTask.this.credentials.getAccountName(), CredentialsUpdateTask.this.credentials.getPassword()));
            }
        });
    }
}
