/*
 * Checks an account name and password as soon as it is constructed and reports through the share
 * config's credentials listener. The name and password come either from the caller or from the
 * repository's stored credentials. An empty name or password is reported at once as a
 * pre-condition error with a localized message. Valid input succeeds at once when the repository
 * already holds matching credentials with a usable account id. Otherwise it posts a
 * CredentialsUpdateTask through the MessageSender to log in again. The local check result is kept
 * for isValid, and the Context reaches CredentialsUpdateTask through the static getContext.
 */
package app.timestamp;

import android.content.Context;

import com.fendaria.common.service.core.model.Credentials;
import com.fendaria.common.service.core.model.ShareConfig;
import com.fendaria.follow.region3.mgdl.R;

import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

public final class CredentialsValidator {

    /**
     * Used for the localized error text here and handed to CredentialsUpdateTask through
     * getContext.
     */
    private final Context context;
    /**
     * Set by validate during construction; it records only the local non-empty check, not the
     * result of any login.
     */
    private ValidationResult validationResult;

    /**
     * errorString is empty when isValid is true and holds the localized reason otherwise.
     */
    private static final class ValidationResult {

        private final String errorString;
        private final boolean isValid;

        public ValidationResult(boolean isValid, String errorString) {
            Intrinsics.checkNotNullParameter(errorString, "errorString");
            this.isValid = isValid;
            this.errorString = errorString;
        }

        public final String getErrorString() {
            return this.errorString;
        }

        public final boolean isValid() {
            return this.isValid;
        }
    }

    /**
     * All arguments must be non-null; the listener may be called, or a login posted, before the
     * constructor returns.
     */
    public CredentialsValidator(String accountName, String password, ShareConfig shareConfig, MessageSender messageSender, Context context) {
        Intrinsics.checkNotNullParameter(accountName, "accountName");
        Intrinsics.checkNotNullParameter(password, "password");
        Intrinsics.checkNotNullParameter(shareConfig, "shareConfig");
        Intrinsics.checkNotNullParameter(messageSender, "handler");
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        validate(accountName, password, shareConfig, messageSender);
    }

    private final void validate(String accountName, String password, final ShareConfig shareConfig, final MessageSender messageSender) {
        ValidationResult validationResult;
        // The account name is checked first, so when both fields are empty only the username error
        // is reported.
        if (accountName != null && accountName.length() != 0) {
            if (password != null && password.length() != 0) {
                validationResult = new ValidationResult(true, "");
            } else {
                String passwordError = this.context.getString(R.string.share_password_invalid);
                Intrinsics.checkNotNullExpressionValue(passwordError, "context.getString(R.string.share_password_invalid)");
                validationResult = new ValidationResult(false, passwordError);
            }
        } else {
            String accountNameError = this.context.getString(R.string.share_username_invalid);
            Intrinsics.checkNotNullExpressionValue(accountNameError, "context.getString(R.string.share_username_invalid)");
            validationResult = new ValidationResult(false, accountNameError);
        }
        this.validationResult = validationResult;
        ValidationResult validationResult2 = this.validationResult;
        if (validationResult2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("validationResult");
            throw null;
        }
        if (validationResult2.isValid()) {
            // The stored account id is reused, so these Credentials share the stored record's id
            // and differ from it only in name or password.
            String accountId = shareConfig.getShareServiceRepository().readCredentials().getAccountId();
            Credentials credentials = new Credentials(accountId, accountName, password);
            Credentials repoCredentials = shareConfig.getShareServiceRepository().readCredentials();
            // Log in again unless the repository already holds a real account id for these exact credentials
            if (accountId.length() == 0 || Intrinsics.areEqual(accountId, new UUID(0L, 0L).toString()) || !Intrinsics.areEqual(credentials, repoCredentials)) {
                // The login runs later on the handler's thread; this method does not wait, and the
                // task reports the result to the listener itself.
                messageSender.post(new CredentialsUpdateTask(this, shareConfig, credentials));
                return;
            } else {
                // No network call is made: stored credentials that match and carry a usable
                // account id are accepted as they are.
                shareConfig.getUserCredentialsListener().onCredentialsSuccess();
                return;
            }
        }
        CloudErrors.ErrorFactory errorFactory = CloudErrors.factory;
        ValidationResult validationResult3 = this.validationResult;
        if (validationResult3 != null) {
            // The endpoint is empty because no request was made; the detail is the localized
            // username or password message chosen above.
            shareConfig.getUserCredentialsListener().onCredentialsError(errorFactory.preConditionNotMet("", validationResult3.getErrorString()));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("validationResult");
            throw null;
        }
    }

    /**
     * Static accessor that lets CredentialsUpdateTask reach the private context.
     */
    public static final Context getContext(CredentialsValidator validator) {
        return validator.context;
    }

    /**
     * Reads under the object's lock and returns only the local check result, which stays true even
     * if the posted login later fails.
     */
    public final boolean isValid() {
        boolean valid;
        synchronized (this) {
            ValidationResult validationResult = this.validationResult;
            if (validationResult != null) {
                valid = validationResult.isValid();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("validationResult");
                throw null;
            }
        }
        return valid;
    }

    /**
     * Validates the name and password already stored in the repository; the stored account id is
     * not examined until validate compares records.
     */
    public CredentialsValidator(ShareConfig shareConfig, MessageSender messageSender, Context context) {
        Intrinsics.checkNotNullParameter(shareConfig, "shareConfig");
        Intrinsics.checkNotNullParameter(messageSender, "handler");
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        Credentials storedCredentials = shareConfig.getShareServiceRepository().readCredentials();
        Intrinsics.checkNotNullExpressionValue(storedCredentials, "shareConfig.shareService\u2026ository.readCredentials()");
        String accountName = storedCredentials.getAccountName();
        Credentials storedCredentials2 = shareConfig.getShareServiceRepository().readCredentials();
        Intrinsics.checkNotNullExpressionValue(storedCredentials2, "shareConfig.shareService\u2026ository.readCredentials()");
        String password = storedCredentials2.getPassword();
        Intrinsics.checkNotNullExpressionValue(accountName, "accountName");
        Intrinsics.checkNotNullExpressionValue(password, "password");
        validate(accountName, password, shareConfig, messageSender);
    }
}
