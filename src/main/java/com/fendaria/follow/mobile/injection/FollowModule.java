/*
 * Builds the app's shared objects out of one another. A RealmDatabase passed in backs the
 * key-value store, subscriber keys repository, bulk data persistence, timestamp updater,
 * transaction provider and sharer display store. The ShareServerConfig base URL feeds both the
 * Retrofit compatibility API and the URLs inside AppConfig. AppConfig in turn supplies the runtime
 * information and the legal services client, so ShareServerConfig must be built first, then
 * AppConfig, then those two. Stores that need time receive the TimeSource, which is the single
 * SystemClock read when the module is constructed.
 */
package com.fendaria.follow.mobile.injection;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.fendaria.WebAPI.legal.FendariaLegalServices;
import com.fendaria.common.service.core.api.ShareServiceRepository;
import com.fendaria.common.service.core.api.UserCredentialsListener;
import com.fendaria.common.service.core.model.CloudErrorModel;
import com.fendaria.common.service.core.model.RuntimeInformation;
import com.fendaria.common.service.core.model.ShareConfig;
import com.fendaria.follow.database.realm.BulkDataTimestampUpdater;
import com.fendaria.follow.database.realm.RealmDatabase;
import com.fendaria.follow.database.realm.RealmKeyValueStore;
import com.fendaria.follow.database.realm.RealmTransactionProvider;
import com.fendaria.follow.database.realm.bulkdata.BulkDataPersistence;
import com.fendaria.follow.database.realm.bulkdata.SubscriberKeysRepository;
import com.fendaria.follow.database.realm.sharer.SharerRealmStore;
import com.fendaria.follow.mobile.ShareServerConfig;
import com.fendaria.follow.mobile.SingletonModelFactory;
import com.fendaria.follow.presentation.notification.ActivityProvider;
import com.fendaria.follow.presentation.pruning.PruneSharerEmitter;
import com.fendaria.follow.presentation.utils.AlertSoundPlayer;
import com.fendaria.follow.presentation.utils.bulkdata.BulkDataUtil;
import com.google.gson.Gson;

import java.util.UUID;
import java.util.concurrent.Executors;

import app.compat.AppCompatApi;
import app.follow.sharing.KeyValue;
import app.maintenance.DisplayRepository;
import app.maintenance.KeyedRepository;
import app.maintenance.Transaction;
import app.sdk.AnalyticsProvider;
import app.sdk.AppExecutors;
import app.sdk.AppPathProvider;
import app.sdk.UiExecutor;
import app.share.upload.ShareServiceClient;
import app.sharer.AnalyticsManager;
import app.sharer.AppConfig;
import app.sharer.Sharers;
import app.time2.SystemClock;
import app.time2.TimeSource;
import okhttp3.OkHttpClient;
import retrofit.RestAdapter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the app-wide objects the factories of this package hand out. The register methods only
 * keep the instance passed through.
 */
public class FollowModule {
    /**
     * Number of this software build, sent as the app number.
     */
    private static final String SOFTWARE_NUMBER = "SW10052";

    /**
     * Version sent when the package has no version name.
     */
    private static final String DEFAULT_VERSION_NAME = "4.2.0";

    /**
     * Secret of the app's client at the authorization service.
     */
    private static final String OAUTH_CLIENT_SECRET = "follow-app-client-secret";

    /**
     * The app's one clock, also handed out as its TimeSource.
     */
    private final SystemClock systemClock = SingletonModelFactory.getInstance().get();

    /**
     * Each field is null until its register method is called, and a later call replaces the
     * earlier instance.
     */
    private Application application;
    private Sharers sharers;
    private BulkDataPersistence bulkDataPersistence;
    /**
     * Has the same type as bulkDataPersistence but is set only through registerBulkDataRepository,
     * so the two fields can hold different instances.
     */
    private BulkDataPersistence bulkDataRepository;

    public void registerApplication(Application application) {
        this.application = application;
    }

    public void registerSharers(Sharers sharers) {
        this.sharers = sharers;
    }

    public void registerBulkDataPersistence(BulkDataPersistence bulkDataPersistence) {
        this.bulkDataPersistence = bulkDataPersistence;
    }

    public void registerBulkDataRepository(BulkDataPersistence bulkDataRepository) {
        this.bulkDataRepository = bulkDataRepository;
    }

    /**
     * Each call gives a new ShareServerConfig; its base URL is what provideAppCompatApi and
     * provideAppConfig build on.
     */
    public ShareServerConfig provideShareServerConfig(Context context) {
        return new ShareServerConfig();
    }

    /**
     * Each call constructs a new RealmDatabase, so the stores below share one database only if the
     * caller passes them the same instance.
     */
    public RealmDatabase provideRealmDatabase(Context context) {
        return new RealmDatabase(context);
    }

    /**
     * String keys map to KeyValue records held in the given Realm database.
     */
    public KeyedRepository<String, KeyValue> provideKeyedRepository(RealmDatabase realmDatabase) {
        return new RealmKeyValueStore(realmDatabase);
    }

    /**
     * The share service's repository is the subscriber keys store on the given database.
     */
    public ShareServiceRepository provideShareRepository(RealmDatabase realmDatabase) {
        return new SubscriberKeysRepository(realmDatabase);
    }

    /**
     * Bulk data goes up as follower data, in signed requests. Subscribers have no credentials
     * listener, so its results are ignored.
     */
    public ShareServiceClient provideShareServiceClient(Context context, ShareServiceRepository shareServiceRepository) {
        ShareConfig shareConfig = new ShareConfig.ShareConfigBuilder()
                .shareServiceRepository(shareServiceRepository)
                .userCredentialsListener(new UserCredentialsListener() {
                    @Override
                    public void onCredentialsSuccess() {
                    }

                    @Override
                    public void onCredentialsError(CloudErrorModel error) {
                    }
                })
                .build();
        return new ShareServiceClient(shareConfig, context, true);
    }

    /**
     * When wired through this module, it gets the Gson from provideGson and the clock from
     * provideTimeSource.
     */
    public BulkDataPersistence provideBulkDataPersistence(RealmDatabase realmDatabase, Gson gson, TimeSource timeSource) {
        return new BulkDataPersistence(realmDatabase, gson, timeSource);
    }

    public BulkDataTimestampUpdater provideBulkDataTimestampUpdater(RealmDatabase realmDatabase, TimeSource timeSource) {
        return new BulkDataTimestampUpdater(realmDatabase, timeSource);
    }

    public Transaction.TransactionProvider provideTransactionProvider(RealmDatabase realmDatabase) {
        return new RealmTransactionProvider(realmDatabase);
    }

    /**
     * Needs AppExecutors as well as the database, so provideAppExecutors must have run before
     * this.
     */
    public DisplayRepository provideDisplayRepository(RealmDatabase realmDatabase, AppExecutors appExecutors) {
        return new SharerRealmStore(realmDatabase, appExecutors);
    }

    /**
     * A Gson with default settings and no custom adapters.
     */
    public Gson provideGson() {
        return new Gson();
    }

    /**
     * Each call gives a separate OkHttpClient with default settings and its own connection pool.
     */
    public OkHttpClient provideOkHttpClient(Context context) {
        return new OkHttpClient();
    }

    /**
     * The compatibility service lives at the root of the share host.
     */
    public AppCompatApi provideAppCompatApi(OkHttpClient client, Gson gson, ShareServerConfig shareServerConfig) {
        // Retrofit rejects a base URL that does not end in a slash, so the ShareServerConfig base
        // must end with one for build() to succeed.
        return new Retrofit.Builder()
                .baseUrl(shareServerConfig.getBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(AppCompatApi.class);
    }

    /**
     * The app id is the one the share service knows the app by (as AppModule sets it); the
     * authorization and legal services are reached on the share host.
     */
    public AppConfig provideAppConfig(Context context, ShareServerConfig shareServerConfig) {
        // A share.appId system property wins. Without it, the environment flags pick the
        // development or production id. The value must parse as a UUID, because UUID.fromString
        // below throws IllegalArgumentException otherwise.
        String appId = System.getProperty("share.appId", ShareServerConfig.Companion.getEnvironmentFlags().isDevelopment()
                ? ShareServerConfig.DEVELOPMENT_APP_ID : ShareServerConfig.PRODUCTION_APP_ID);
        String versionName;
        // Flag 0 asks for no extra package data; only versionName is read.
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = null;
        }
        // A missing package, or a null or empty versionName, falls back to DEFAULT_VERSION_NAME,
        // so AppConfig never gets an empty version.
        if (versionName == null || versionName.isEmpty()) {
            versionName = DEFAULT_VERSION_NAME;
        }
        // Each service URL is this base with a path appended and no separator added. For example,
        // a base ending in a slash plus "identity/connect/token" gives the token endpoint under
        // the host root.
        String baseUrl = shareServerConfig.getBaseUrl();
        return new AppConfig(
                UUID.fromString(appId),
                baseUrl + "identity/connect/token",
                appId,
                "",
                SOFTWARE_NUMBER,
                versionName,
                baseUrl + "WebsiteAPI",
                baseUrl + "LegalAgreements");
    }

    /**
     * The device fields come from android.os.Build and the app fields from AppConfig, so the
     * software number and version match what AppConfig carries, including the default version
     * fallback.
     */
    public RuntimeInformation provideRuntimeInformation(Context context, AppConfig appConfig) {
        return new RuntimeInformation(
                context.getPackageName(),
                appConfig.getSoftwareNumber(),
                appConfig.getVersionName(),
                Build.MANUFACTURER,
                Build.MODEL,
                "Android",
                Build.VERSION.RELEASE);
    }

    /**
     * The OAuth client id must be a UUID string, or UUID.fromString throws. Retrofit 1 request
     * logging is switched off with Log.NONE.
     */
    public FendariaLegalServices provideLegalServices(AppConfig appConfig) {
        return new FendariaLegalServices(
                appConfig.getLegalServicesUrl(),
                appConfig.getLegalAgreementsUrl(),
                appConfig.getOauthUrl(),
                UUID.fromString(appConfig.getOauthClientId()),
                appConfig.getSoftwareNumber(),
                appConfig.getVersionName(),
                RestAdapter.Log.NONE,
                OAUTH_CLIENT_SECRET);
    }

    /**
     * Network calls run on a small pool, database work on one thread in order, UI work on the
     * main thread.
     */
    public AppExecutors provideAppExecutors() {
        // One Handler on the main looper is shared by the executor. Post queues each command to
        // run later on the main thread, even when execute is already called from the main thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        UiExecutor uiExecutor = new UiExecutor() {
            @Override
            public void execute(Runnable command) {
                mainHandler.post(command);
            }
        };
        // Each call creates new thread pools, so calling it twice leaves two sets of threads. The
        // fixed pool's size is three.
        return new AppExecutors(Executors.newFixedThreadPool(3), Executors.newSingleThreadExecutor(), uiExecutor);
    }

    /**
     * Unlike the other providers, this returns the same instance on every call.
     */
    public TimeSource provideTimeSource() {
        return systemClock;
    }

    public PruneSharerEmitter providePruneSharerEmitter() {
        return new PruneSharerEmitter();
    }

    public AlertSoundPlayer provideAlertSoundPlayer(Context context) {
        return new AlertSoundPlayer(context);
    }

    public ActivityProvider provideActivityProvider() {
        return new ActivityProvider();
    }

    /**
     * Compatibility-check failures are kept in the bulk data as communication records.
     */
    public AnalyticsProvider provideAnalyticsProvider(final BulkDataUtil bulkDataUtil) {
        return new AnalyticsProvider() {
            @Override
            public void log(String url, String value) {
                // Each log call becomes exactly one record, with the URL and value passed through
                // unchanged.
                bulkDataUtil.addAppCompatCommunicationRecord(url, value);
            }
        };
    }

    /**
     * With one BulkDataUtil wired in, the manager writes to the same bulk data that
     * provideAnalyticsProvider records compatibility failures in.
     */
    public AnalyticsManager provideAnalyticsManager(Context context, ActivityProvider activityProvider, BulkDataUtil bulkDataUtil) {
        return new AnalyticsManager(context, activityProvider, bulkDataUtil);
    }

    /**
     * Sharer images are kept under the app's files directory.
     */
    public AppPathProvider provideAppPathProvider(final Context context) {
        return new AppPathProvider() {
            @Override
            public String appPath() {
                // The path is resolved on every call, so it reflects getFilesDir at the time it is
                // asked for, not when the provider was built.
                return context.getFilesDir().getPath();
            }
        };
    }
}
