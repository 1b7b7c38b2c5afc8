/*
 * Implements FollowSubscriberService by checking arguments and handing each call to a
 * SubscriberFollowClient built from the ShareServiceRepository. Results and errors go back through
 * the Response callbacks passed in, while rejected null arguments throw IllegalArgumentException
 * before anything is forwarded. start() is the one multi-step path. It builds a RuntimeInformation
 * from the app package and device, then either creates an account when the repository holds no
 * account id, or updates the runtime info and then lets CreateAccountCallback register the device
 * token. close() shuts down the follow client.
 */
package app.sharer;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.fendaria.common.service.core.api.Response;
import com.fendaria.common.service.core.api.ShareServiceRepository;
import com.fendaria.common.service.core.model.CloudErrorModel;
import com.fendaria.common.service.core.model.EventType;
import com.fendaria.common.service.core.model.NotificationServiceType;
import com.fendaria.common.service.core.model.RuntimeInformation;
import com.fendaria.common.service.core.model.SubscriberAccountInfo;
import com.fendaria.common.service.core.model.SubscriberInfo;
import com.fendaria.common.service.core.model.SubscriberServiceConfig;
import com.fendaria.common.service.core.model.SubscriptionAlertSetting;
import com.fendaria.common.service.core.model.SubscriptionAlertSettings;
import com.fendaria.common.service.core.model.SubscriptionDisplayName;
import com.fendaria.common.service.core.model.SubscriptionInfo;
import com.fendaria.common.service.core.model.SupportedCountry;
import com.fendaria.common.service.core.model.SupportedLanguage;
import com.fendaria.follow.core.api.FollowSubscriberService;
import com.fendaria.follow.core.model.SubscriptionEvent;
import com.fendaria.follow.core.model.SubscriptionInvitationInfo;
import com.fendaria.follow.core.model.SubscriptionLastSyncTimestamp;

import app.follow.subscriber.SubscriberFollowClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SubscriberServiceClient implements FollowSubscriberService {
    /**
     * Package-private; CreateAccountCallback reaches it through client.followClient to register
     * the device.
     */
    SubscriberFollowClient followClient;
    /**
     * Read again on each start() and createAccountInfo() call for the credentials, app id,
     * language and country.
     */
    ShareServiceRepository repository;
    private Context context;
    /**
     * Used only by createAccountInfo(), which sends its toString() value.
     */
    private NotificationServiceType serviceType;

    public SubscriberServiceClient(
            Context context,
            NotificationServiceType androidCgm,
            ShareServiceRepository repo
    ) {
        // The repository is checked before it is wrapped in SubscriberServiceConfig; context is
        // stored without a check and is first used in start().
        if(repo == null) {
            throw new IllegalArgumentException("ShareServiceRepository cannot be null.");
        }
        SubscriberServiceConfig serviceConfig = new SubscriberServiceConfig(repo);

        this.followClient = new SubscriberFollowClient(serviceConfig, context);
        this.repository = repo;
        this.context = context;
        // A null type falls back to androidCgm, so serviceType is never null when
        // createAccountInfo() calls toString() on it.
        this.serviceType = (androidCgm != null ? androidCgm : NotificationServiceType.androidCgm);
    }

    @Override
    public void acceptInvitation(UUID invitationId, Response<UUID> callback) {
        if (invitationId == null) {
            throw new IllegalArgumentException("InvitationId cannot be null.");
        }
        this.followClient.acceptInvitation(invitationId, callback);
    }

    @Override
    public void acknowledgeAllAlerts(Response<String> callback) {
        this.followClient.getServiceStatus(callback);
    }

    @Override
    public void acknowledgeSingleAlert(
            FollowSubscriberService.AlertKind type,
            UUID id,
            UUID subscriptionId,
            Response<String> callback
    ) {
        // type is not part of this check; a null type makes the switch below throw
        // NullPointerException before anything is forwarded.
        if (subscriptionId == null || id == null) {
            throw new IllegalArgumentException("NotificationType and subscriptionId must be non-null arguments.");
        }
        switch (type) {
            case AlertType:
                this.followClient.updateNotification(
                        id,
                        subscriptionId,
                        callback
                );
                break;
            case MessageType:
                // For MessageType only subscriptionId is passed on, although id was required
                // above.
                this.followClient.dismissNotification(subscriptionId, callback);
                break;
            default:
                // Any AlertKind constant other than the two handled above ends here with an
                // unchecked exception that names the type.
                throw new RuntimeException(String.format("Unsupported notification type: %s", type));
        }
    }

    @Override
    public void cancelSubscription(UUID subscriptionId, Response<String> callback) {
        if (subscriptionId == null) {
            throw new IllegalArgumentException("SubscriptionId cannot be null.");
        }
        this.followClient.endSubscription(subscriptionId, callback);
    }

    @Override
    public void close() {
        this.followClient.shutdown();
    }

    @Override
    public void readAccountInfo(Response<SubscriberInfo> callback) {
        this.followClient.getSubscriberInfo(callback);
    }

    @Override
    public void readAlertSettings(UUID subscriptionId, Response<SubscriptionAlertSettings> callback) {
        if (subscriptionId == null) {
            throw new IllegalArgumentException("SubscriptionId cannot be null.");
        }
        this.followClient.getAlertSettings(subscriptionId, callback);
    }

    @Override
    public void readEvents(
            UUID subscriptionId,
            EventType type,
            Date timestamp,
            Response<List<SubscriptionEvent>> callback
    ) {
        // All three data arguments are required; callback is not checked here.
        if (timestamp == null || type == null || subscriptionId == null) {
            throw new IllegalArgumentException("Null argument(s) given in readEvents().");
        }
        // Wraps the single sync point in the list form getEvents takes. For subscription S, an
        // EventType constant E and date D, the request is a one-element list whose entry maps "E"
        // to D under S; the key comes from name(), not toString().
        SubscriptionLastSyncTimestamp sub = new SubscriptionLastSyncTimestamp();
        sub.setSubscriptionId(subscriptionId);
        Map<String, Date> syncTimes = new HashMap<>();
        syncTimes.put(type.name(), timestamp);
        sub.setLastSyncTimestamps(syncTimes);
        List<SubscriptionLastSyncTimestamp> subs = new ArrayList<>(1);
        subs.add(sub);

        this.followClient.getEvents(
                subs,
                callback
        );
    }

    @Override
    public void readSubscriptionInvitationImageInfo(UUID invitationId, Response<String> callback) {
        if (invitationId == null) {
            throw new IllegalArgumentException("InvitationId cannot be null.");
        }
        this.followClient.cancelInvitation(invitationId, callback);
    }

    @Override
    public void readSubscriptionInvitationInfo(UUID invitationId, Response<SubscriptionInvitationInfo> callback) {
        if (invitationId == null) {
            throw new IllegalArgumentException("InvitationId cannot be null.");
        }
        this.followClient.getInvitationInfo(invitationId, callback);
    }

    @Override
    public void readSubscriptionPublisherImageInfo(UUID subscriptionId, Response<String> callback) {
        if (subscriptionId == null) {
            throw new IllegalArgumentException("SubscriptionId cannot be null.");
        }
        this.followClient.removeSubscription(subscriptionId, callback);
    }

    @Override
    public void readSubscriptions(Response<List<SubscriptionInfo>> callback) {
        this.followClient.getSubscriptions(callback);
    }

    @Override
    public void readSupportedCountries(String code, Response<List<SupportedCountry>> callback) {
        if (code == null) {
            throw new IllegalArgumentException("Code cannot be null in readSupportedCountries().");
        }
        this.followClient.getSupportedCountries(code, callback);
    }

    @Override
    public void readSupportedLanguages(Response<List<SupportedLanguage>> callback) {
        this.followClient.getSupportedLanguages(callback);
    }

    @Override
    public void start(
            final String deviceToken,
            String buildVersion,
            final Response<String> callback
    ) {
        RuntimeInformation runtimeInfo;
        try {
            final PackageManager packageManager = context.getPackageManager();
            // Flags 0 asks only for basic package data; if the app's own package cannot be found,
            // NameNotFoundException moves control to the catch branch.
            final PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            String version = packageInfo.versionName;
            // Both a null and an empty versionName fall back to "4.1.4", the same value the catch
            // branch uses.
            if (version == null || version.isEmpty()) {
                version = "4.1.4";
            }

            // A null buildVersion becomes "1". The device fields come from android.os.Build, and
            // the OS name is always "Android".
            runtimeInfo = new RuntimeInformation(
                    packageInfo.packageName,
                    (buildVersion != null ? buildVersion : "1"),
                    version,
                    Build.MANUFACTURER,
                    Build.MODEL,
                    "Android",
                    Build.VERSION.RELEASE
            );
        } catch (PackageManager.NameNotFoundException e) {
            // When the package lookup fails, start() still goes on with an empty package name, the
            // fallback version and the same device fields.
            runtimeInfo = new RuntimeInformation(
                    "",
                    (buildVersion != null ? buildVersion : "1"),
                    "4.1.4",
                    Build.MANUFACTURER,
                    Build.MODEL,
                    "Android",
                    Build.VERSION.RELEASE
            );
        }

        // runtimeInfo is assigned in both the try and the catch, so this final copy is what both
        // branches below hand on.
        final RuntimeInformation runtimeInformation = runtimeInfo;
        // The stored account id alone picks the branch below. Null and the empty string both count
        // as having no account.
        final String accountId = this.repository.readCredentials().getAccountId();

        // Without an account one is created first; otherwise the runtime info is refreshed
        // and the device token, if any, registered afterwards.
        if (accountId == null || accountId.isEmpty()) {
            // Each call builds a new random id inside the account info, so a retried start() sends
            // a different one.
            final SubscriberAccountInfo accountInfo = createAccountInfo(deviceToken, runtimeInformation);

            // The caller's callback is wrapped together with this client, the account info and the
            // runtime info. What follows createAccount is decided by CredentialsRefreshResponse.
            this.followClient.createAccount(
                    accountInfo,
                    new CredentialsRefreshResponse(
                            this,
                            accountInfo,
                            runtimeInformation,
                            callback
                    )
            );
        } else {
            // runtimeInfo and runtimeInformation are the same object here. deviceToken fills
            // CreateAccountCallback's accountId slot, which controls the follow-up registration.
            this.followClient.updateRuntimeInfo(
                    runtimeInfo,
                    new CreateAccountCallback(callback, this, deviceToken, runtimeInformation)
            );
        }
    }

    /**
     * Continues start() for an existing account once the runtime info is updated. accountId holds
     * the device token start() was given.
     */
    static final class CreateAccountCallback implements Response<String> {
        /**
         * The Response from start(). It receives errors from the runtime update, and the result
         * directly when there is no token to register.
         */
        final Response<String> callback;
        final SubscriberServiceClient client;
        final String accountId;
        final RuntimeInformation runtimeInfo;

        CreateAccountCallback(Response<String> callback, SubscriberServiceClient client, String accountId, RuntimeInformation runtimeInfo) {
            this.callback = callback;
            this.client = client;
            this.accountId = accountId;
            this.runtimeInfo = runtimeInfo;
        }

        @Override
        public void onError(CloudErrorModel cloudErrorModel) {
            // An error from updateRuntimeInfo stops the chain here, so registerDevice is not
            // attempted.
            callback.onError(cloudErrorModel);
        }

        @Override
        public void onSuccess(String s) {
            // With no token, the runtime update's result goes straight to the
            // caller. Otherwise registerDevice continues with an
            // AccountInfoResponse built from this callback.
            if (accountId != null && !accountId.isEmpty()) {
                client.followClient.registerDevice(accountId, new AccountInfoResponse(this));
            } else {
                callback.onSuccess(s);
            }
        }
    }

    @Override
    public void updateAlertSettings(SubscriptionAlertSetting setting, Response<String> callback) {
        // Unlike the other methods, the callback is also required here.
        if (setting == null || callback == null) {
            throw new IllegalArgumentException("Null parameters given in updateAlertSettings().");
        }
        this.followClient.updateAlertSetting(setting, callback);
    }

    @Override
    public void updateCountryCode(String code, Response<String> callback) {
        if (code == null) {
            throw new IllegalArgumentException("CountryCode cannot be null in updateCountryCode().");
        }
        this.followClient.updateCountry(code, callback);
    }

    @Override
    public void updateDeviceToken(String deviceToken, Response<String> callback) {
        if (deviceToken == null) {
            // Only null is rejected. An empty token is still passed to registerDevice, whereas
            // start() skips registration when the token is empty.
            throw new IllegalArgumentException("DeviceToken cannot be null in updateDeviceToken().");
        }
        this.followClient.registerDevice(deviceToken, callback);
    }

    @Override
    public void updateDisplayName(String newDisplayName, UUID subscriptionId, Response<String> callback) {
        if (newDisplayName == null || subscriptionId == null) {
            throw new IllegalArgumentException("Null parameters given in updateDisplayName().");
        }
        // The name and the subscription id travel together in one SubscriptionDisplayName request.
        SubscriptionDisplayName newName = new SubscriptionDisplayName();
        newName.setNewValue(newDisplayName);
        newName.setSubscriptionId(subscriptionId);

        this.followClient.updateDisplayName(newName, callback);
    }

    @Override
    public void updateLanguageCode(String code, Response<String> callback) {
        if (code == null) {
            throw new IllegalArgumentException("LanguageCode cannot be null in updateLanguageCode().");
        }
        this.followClient.updateLanguage(code, callback);
    }

    @Override
    public void updateNotificationServiceType(NotificationServiceType type, Response<String> callback) {
        if (type == null) {
            throw new IllegalArgumentException("NotificationServiceType cannot be null in updateNotificationServiceType().");
        }
        this.followClient.updateNotificationType(type, callback);
    }

    /**
     * Missing values are filled with defaults. For example, a repository language of "" and a
     * country of null become "en" and "US", and a null deviceToken becomes "". UUID.fromString
     * throws if the repository's app id is not in UUID form, which fails start() before
     * createAccount is called.
     */
    final SubscriberAccountInfo createAccountInfo(final String deviceToken, RuntimeInformation runtimeInformation) {
        final String language = this.repository.getLanguageCode();
        final String country = this.repository.getCountryCode();

        return new SubscriberAccountInfo(
                UUID.fromString(this.repository.getAppId()),
                UUID.randomUUID().toString(),
                language == null || language.isEmpty() ? "en" : language,
                country == null || country.isEmpty() ? "US" : country,
                this.serviceType.toString(),
                runtimeInformation,
                false,
                deviceToken == null ? "" : deviceToken
        );
    }


    /**
     * Scans the constants in declaration order and returns the first whose getServiceType() equals
     * typeCode. A code that no constant carries yields androidPush202 rather than null.
     */
    final NotificationServiceType serviceTypeFromCode(int typeCode) {
        NotificationServiceType[] values = NotificationServiceType.values();
        for (NotificationServiceType serviceType : values) {
            if (serviceType.getServiceType() == typeCode) return serviceType;
        }
        return NotificationServiceType.androidPush202;
    }
}
