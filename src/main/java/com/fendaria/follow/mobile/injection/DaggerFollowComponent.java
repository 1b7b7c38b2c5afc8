/*
 * The graph is built once from an Application: the Builder checks that one was given, the
 * constructor calls initialize, and initialize wires every provider from providers assigned above
 * it. The inject methods then fill the fields of the application, activities, fragments and
 * services from those providers. Activities start from injectBaseActivity, and the product screens
 * add the overview store through injectProductActivity. Each injector builder returns a method
 * reference to one inject method, and the dispatching injector picks the builder by the exact
 * class of the object being injected.
 */
package com.fendaria.follow.mobile.injection;

import android.app.Application;
import android.content.Context;

import com.fendaria.WebAPI.legal.FendariaLegalServices;
import com.fendaria.common.service.core.api.ShareServiceRepository;
import com.fendaria.common.service.core.model.RuntimeInformation;
import com.fendaria.follow.core.api.FollowSubscriberService;
import com.fendaria.follow.database.realm.BulkDataTimestampUpdater;
import com.fendaria.follow.database.realm.RealmDatabase;
import com.fendaria.follow.database.realm.bulkdata.BulkDataPersistence;
import com.fendaria.follow.mobile.AppDependency;
import com.fendaria.follow.mobile.DatabasePruningService;
import com.fendaria.follow.mobile.FollowApplication;
import com.fendaria.follow.mobile.ShareServerConfig;
import com.fendaria.follow.mobile.Firebase.FcmTokenManager;
import com.fendaria.follow.mobile.Firebase.FirebasePushService;
import com.fendaria.follow.mobile.Firebase.FirebaseTokenJobService;
import com.fendaria.follow.presentation.BaseActivity;
import com.fendaria.follow.presentation.NotificationDialogActivity;
import com.fendaria.follow.presentation.ProductActivity;
import com.fendaria.follow.presentation.ViewModelFactory;
import com.fendaria.follow.presentation.app_compat.AppCompatActivityTracker;
import com.fendaria.follow.presentation.app_compat.AppCompatPresenter;
import com.fendaria.follow.presentation.app_compat.AppCompatWarningActivity;
import com.fendaria.follow.presentation.app_compat.SplashScreenActivity;
import com.fendaria.follow.presentation.countryPicker.CountryPickerActivity;
import com.fendaria.follow.presentation.dashboard.DashboardActivity;
import com.fendaria.follow.presentation.dashboard.DashboardFragment;
import com.fendaria.follow.presentation.dashboard.HelpInfoActivity;
import com.fendaria.follow.presentation.detail.SharerDetailActivity;
import com.fendaria.follow.presentation.detail.SharerDetailFragment;
import com.fendaria.follow.presentation.detail.SharerDetailLandscapeFragment;
import com.fendaria.follow.presentation.invitations.InvitationActivity;
import com.fendaria.follow.presentation.invitations.InvitationFragment;
import com.fendaria.follow.presentation.invitations.InvitationSettingsFragment;
import com.fendaria.follow.presentation.legal.LegalAgreementsActivity;
import com.fendaria.follow.presentation.legal.LegalTimeoutActivity;
import com.fendaria.follow.presentation.menu.AboutActivity;
import com.fendaria.follow.presentation.menu.ContactActivity;
import com.fendaria.follow.presentation.menu.HelpActivity;
import com.fendaria.follow.presentation.menu.ProductOverviewActivity;
import com.fendaria.follow.presentation.menu.ProductOverviewIntroActivity;
import com.fendaria.follow.presentation.menu.WebViewActivity;
import com.fendaria.follow.presentation.menu.WhatsNewInfoActivity;
import com.fendaria.follow.presentation.menu.WhatsNewLandscapeActivity;
import com.fendaria.follow.presentation.menu.WhatsNewNightModeActivity;
import com.fendaria.follow.presentation.menu.faq.FaqListActivity;
import com.fendaria.follow.presentation.notification.ActivityProvider;
import com.fendaria.follow.presentation.notification.NotificationPresenter;
import com.fendaria.follow.presentation.notification.NotificationTarget;
import com.fendaria.follow.presentation.pruning.PruneSharerEmitter;
import com.fendaria.follow.presentation.settings.GraphHeightSettingActivity;
import com.fendaria.follow.presentation.settings.HighNotificationSettingActivity;
import com.fendaria.follow.presentation.settings.LowNotificationSettingActivity;
import com.fendaria.follow.presentation.settings.NoDataNotificationSettingActivity;
import com.fendaria.follow.presentation.settings.RemoveSharerImageActivity;
import com.fendaria.follow.presentation.settings.SharerProfileEditActivity;
import com.fendaria.follow.presentation.settings.SharerSettingsActivity;
import com.fendaria.follow.presentation.settings.SharerSettingsFragment;
import com.fendaria.follow.presentation.settings.UrgentLowNotificationSettingActivity;
import com.fendaria.follow.presentation.utils.AlertSoundPlayer;
import com.fendaria.follow.presentation.utils.bulkdata.BulkDataUtil;
import com.fendaria.follow.presentation.utils.bulkdata.BulkDataUtil_Factory;
import com.fendaria.follow.presentation.utils.bulkdata.BulkUploaderService;
import com.fendaria.follow.presentation.utils.bulkdata.BulkUploaderService_MembersInjector;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import app.compat.AppCompatApi;
import app.compat.AppCompatManager;
import app.compat.SubscriptionSetupFactory;
import app.follow.sharing.KeyValue;
import app.maintenance.CleanupStep;
import app.maintenance.DataCleaner;
import app.maintenance.DisplayRepository;
import app.maintenance.KeyedRepository;
import app.maintenance.Transaction;
import app.sdk.AnalyticsProvider;
import app.sdk.AppExecutors;
import app.sdk.ConnectivityChecker;
import app.sdk.AppPathProvider;
import app.share.upload.BulkUploader;
import app.share.upload.ShareServiceClient;
import app.sharer.AccountManager;
import app.sharer.AccountStatus;
import app.sharer.AnalyticsLogger;
import app.sharer.AnalyticsManager;
import app.sharer.AppConfig;
import app.sharer.CacheReaderFactory;
import app.sharer.FollowSessionFactory;
import app.sharer.InvitationManager;
import app.sharer.LegalAgreementsManager;
import app.sharer.LegalSessionFactory;
import app.sharer.NotificationManager2;
import app.sharer.OverviewStateStore;
import app.sharer.AccountManagerFactory;
import app.sharer.ShareSessionFactory;
import app.sharer.SharerCoreFactory;
import app.sharer.SharerFactory;
import app.sharer.Sharers;
import app.time2.SystemClock;
import app.time2.TimeSource;
import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;
import repo.data.RepoRecord;

import javax.inject.Provider;

/**
 * The app's object graph, written in the form dagger's generator gives a component. Objects that
 * hold state are made once per component (DoubleCheck); the others are made on each request.
 * Every activity, fragment and service with an injector is reached through one dispatching
 * injector, which the application, the activities and the fragments share.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerFollowComponent implements AppComponent {
    // Each module is created once with the component and handed to every factory that needs it;
    // AppModule serves the subscriber service, the bulk uploader and the notification manager, and
    // FollowModule the other module-based factories.
    private final FollowModule followModule = new FollowModule();
    private final AppModule appModule = new AppModule();

    // All provider fields are assigned only in initialize; a factory handed one of them before its
    // assignment would hold null, so the assignment order there must keep dependencies ahead of
    // their users.
    private Provider<Application> applicationProvider;
    private Provider<Context> contextProvider;
    private Provider<ShareServerConfig> shareServerConfigProvider;
    private Provider<RealmDatabase> realmDatabaseProvider;
    // One key/value store for the whole graph; since it is single, values written through one
    // holder are seen by all the others.
    private Provider<KeyedRepository<String, KeyValue>> keyedRepositoryProvider;
    private Provider<ShareServiceRepository> shareServiceRepositoryProvider;
    private Provider<ShareServiceClient> shareServiceClientProvider;
    private Provider<FollowSubscriberService> followSubscriberServiceProvider;
    private Provider<Gson> gsonProvider;
    private Provider<TimeSource> timeSourceProvider;
    private Provider<SystemClock> systemClockProvider;
    private Provider<OkHttpClient> okHttpClientProvider;
    private Provider<AppCompatApi> appCompatApiProvider;
    private Provider<AppConfig> appConfigProvider;
    private Provider<RuntimeInformation> runtimeInformationProvider;
    private Provider<FendariaLegalServices> legalServicesProvider;
    private Provider<AppExecutors> appExecutorsProvider;
    // Not wrapped in single, so each get() runs RealmSessionProvider again over the one
    // RealmDatabase.
    private Provider<Transaction.TransactionProvider> transactionProvider;
    private Provider<DisplayRepository> displayRepositoryProvider;
    private Provider<BulkDataTimestampUpdater> bulkDataTimestampUpdaterProvider;
    private Provider<PruneSharerEmitter> pruneSharerEmitterProvider;
    private Provider<AlertSoundPlayer> alertSoundPlayerProvider;
    // Single, so AnalyticsManager, the notification presenter, the tracker and the application all
    // see the same ActivityProvider.
    private Provider<ActivityProvider> activityProvider;
    private Provider<BulkDataPersistence> bulkDataPersistenceProvider;
    private Provider<RepoRecord> repoRecordProvider;
    private Provider<CleanupStep> cleanupStepProvider;
    private Provider<BulkUploader> bulkUploaderProvider;
    private Provider<AccountStatus> accountStatusProvider;
    private Provider<BulkDataUtil> bulkDataUtilProvider;
    private Provider<AnalyticsManager> analyticsManagerProvider;
    private Provider<AnalyticsLogger> analyticsLoggerProvider;
    private Provider<AnalyticsProvider> analyticsProvider;
    private Provider<AppPathProvider> appPathProvider;
    private Provider<Sharers> sharersProvider;
    private Provider<OverviewStateStore> overviewStateStoreProvider;
    private Provider<LegalAgreementsManager> legalAgreementsManagerProvider;
    private Provider<InvitationManager> invitationManagerProvider;
    private Provider<AppCompatManager> appCompatManagerProvider;
    private Provider<NotificationPresenter> notificationPresenterProvider;
    private Provider<NotificationManager2> notificationManagerProvider;
    private Provider<AccountManager> accountManagerProvider;
    private Provider<NotificationTarget> notificationTargetProvider;
    private Provider<AppCompatActivityTracker> appCompatActivityTrackerProvider;
    private Provider<DataCleaner> dataCleanerProvider;
    private Provider<ConnectivityChecker> connectivityCheckerProvider;
    private Provider<ViewModelFactory> viewModelFactoryProvider;
    private Provider<AppDependency> appDependencyProvider;
    // Assigned last in initialize; the application, every activity through injectBaseActivity and
    // every fragment inject method receive this one instance.
    private DispatchingAndroidInjector<Object> dispatchingAndroidInjector;

    // Reached only from Builder.build(), after the application has been checked for null; every
    // provider exists before the component is returned.
    private DaggerFollowComponent(Application application) {
        initialize(application);
    }

    // The application must be set before build(), which throws otherwise.
    public static AppComponent.Builder builder() {
        return new Builder();
    }

    // The first get() of the wrapped provider creates the instance and later calls return that
    // same object; DoubleCheck locks the first call, so threads racing to it still share one
    // instance.
    private static <T> Provider<T> single(Provider<T> provider) {
        return DoubleCheck.provider(provider);
    }

    // Factory constructors capture a provider field's value at the moment they are made, so their
    // lines must stay below the fields they take. The lambdas read fields only when called, so
    // their position matters less.
    private void initialize(Application application) {
        // The given application is wrapped in an instance factory and then made single, so every
        // Application request returns that object.
        applicationProvider = single(new ApplicationFactory(followModule, InstanceFactory.create(application)));
        // A raw cast reuses the Application provider, so every Context handed out by this graph is
        // the Application itself.
        contextProvider = (Provider) applicationProvider;
        shareServerConfigProvider = single(new MobileSettingsFactory(followModule, contextProvider));
        // The one database; the key/value store, the share repository, the display repository, the
        // transaction provider, the bulk-data persistence and the timestamp updater are all built
        // over it.
        realmDatabaseProvider = single(new RealmContextFactory(followModule, contextProvider));
        keyedRepositoryProvider = single(new CacheMapFactory(followModule, realmDatabaseProvider));
        shareServiceRepositoryProvider = single(new ShareRepositoryFactory(followModule, realmDatabaseProvider));
        // The share service client takes the single share repository, so both read the same stored
        // data.
        shareServiceClientProvider = single(new ShareRepositoryContextFactory(followModule, contextProvider, shareServiceRepositoryProvider));
        // The subscriber service combines the application context, the share repository and the
        // server settings from the lines above.
        followSubscriberServiceProvider = single(new FollowSubscriberFactory(appModule, contextProvider, shareServiceRepositoryProvider, shareServerConfigProvider));
        gsonProvider = single(new GsonFactory(followModule));
        // One clock serves both as SystemClock and as TimeSource.
        timeSourceProvider = single(new SchedulerProvider(followModule));
        // The cast happens on each get(): the object SchedulerProvider supplies must also be a
        // SystemClock, or a ClassCastException is thrown there. Because timeSourceProvider is
        // single, this lambda returns the same object every time.
        systemClockProvider = () -> (SystemClock) timeSourceProvider.get();
        okHttpClientProvider = single(new SettingsFactory(followModule, contextProvider));
        // The compatibility API is built on the single HTTP client, Gson and server settings, so
        // those three must be assigned first.
        appCompatApiProvider = single(new DataRepositoryFactory(followModule, okHttpClientProvider, gsonProvider, shareServerConfigProvider));
        // The app configuration reads the context and the server settings; the runtime
        // information, legal services, BulkDataUtil, compatibility manager and account manager
        // take it.
        appConfigProvider = single(new DatabaseFactory(followModule, contextProvider, shareServerConfigProvider));
        // Not single: each get() runs the factory again over the single context and app
        // configuration.
        runtimeInformationProvider = new RuntimeInformationFactory(followModule, contextProvider, appConfigProvider);
        legalServicesProvider = single(new LegalServicesFactory(followModule, appConfigProvider));
        appExecutorsProvider = single(new LegacyCacheFactory(followModule));
        // Given to the application, to SharerFactory and to each DataCleaner.
        transactionProvider = new RealmSessionProvider(followModule, realmDatabaseProvider);
        displayRepositoryProvider = single(new RepositoryProvider(followModule, realmDatabaseProvider, appExecutorsProvider));
        // Not single, so each DatabasePruningService injection gets a new updater; it holds only
        // the database and the clock, both single, so separate updaters prune the same store.
        bulkDataTimestampUpdaterProvider = new DatabaseRepositoryFactory(followModule, realmDatabaseProvider, timeSourceProvider);
        pruneSharerEmitterProvider = single(new PresentationSettingsFactory(followModule));
        // One sound player, shared by the dashboard, the notification dialog, the sharer detail
        // screen, the push service and the notification presenter.
        alertSoundPlayerProvider = single(new PreferencesProvider(followModule, contextProvider));
        activityProvider = single(new SettingsProvider(followModule));
        // The one BulkDataPersistence is also the RepoRecord and the CleanupStep.
        bulkDataPersistenceProvider = single(new RealmLoaderFactory(followModule,
                single(new RealmDataFactory(followModule, realmDatabaseProvider, gsonProvider, timeSourceProvider))));
        // RealmCacheFactory runs on each get(), reading the single persistence; BulkUploader and
        // BulkDataUtil both take this provider.
        repoRecordProvider = new RealmCacheFactory(followModule, bulkDataPersistenceProvider);
        // A raw cast, not a factory: a CleanupStep request returns the persistence object itself.
        // Generics are erased, so if it were not a CleanupStep the failure would come where the
        // value is used, not here.
        cleanupStepProvider = (Provider) bulkDataPersistenceProvider;
        // The one uploader reads records through repoRecordProvider, sends through the share
        // client and cleans up through the persistence.
        bulkUploaderProvider = single(new ServiceBundleFactory(appModule, repoRecordProvider, shareServiceClientProvider, cleanupStepProvider));
        // Not wrapped in single here, so any sharing of AccountStatus has to come from
        // ShareSessionFactory; BulkDataUtil and the account manager each ask it.
        accountStatusProvider = new ShareSessionFactory(shareServiceRepositoryProvider, keyedRepositoryProvider);
        // BulkDataUtil_Factory.create takes its nine providers by position, in the order its
        // constructor expects; the uploader, status and persistence providers it reads must
        // already be assigned.
        bulkDataUtilProvider = single(BulkDataUtil_Factory.create(bulkUploaderProvider, appExecutorsProvider, accountStatusProvider,
                contextProvider, appConfigProvider, timeSourceProvider, keyedRepositoryProvider, repoRecordProvider, displayRepositoryProvider));
        // AnalyticsManager needs BulkDataUtil to record cloud errors, so analytics sits after bulk
        // data, and everything taking AnalyticsLogger comes later still.
        analyticsManagerProvider = single(new UploadServiceProvider(followModule, contextProvider, activityProvider, bulkDataUtilProvider));
        // Not single: each get() makes a logger over the one AnalyticsManager, so all events go to
        // the same manager.
        analyticsLoggerProvider = new SharerCoreFactory(analyticsManagerProvider);
        // The AnalyticsProvider also draws on the single BulkDataUtil; only the compatibility
        // manager takes it.
        analyticsProvider = new ReadingSourceProvider(followModule, bulkDataUtilProvider);
        // A new path provider per get(), each reading the single context.
        appPathProvider = new ContextDependentFactory(followModule, contextProvider);
        // SharerFactory is handed to AuthenticationFactory, and the outer factory is made single,
        // so the graph holds one Sharers built over the subscriber service, display repository,
        // transactions, clock, logger, key/value store and path provider.
        sharersProvider = single(new AuthenticationFactory(followModule, new SharerFactory(followSubscriberServiceProvider,
                displayRepositoryProvider, transactionProvider, timeSourceProvider, analyticsLoggerProvider, keyedRepositoryProvider,
                appPathProvider)));
        // The overview store, legal manager and invitation manager are not single; each injection
        // asks its factory again, over the single repositories and services.
        overviewStateStoreProvider = new CacheReaderFactory(keyedRepositoryProvider);
        legalAgreementsManagerProvider = new LegalSessionFactory(shareServiceRepositoryProvider, legalServicesProvider, keyedRepositoryProvider);
        invitationManagerProvider = new FollowSessionFactory(followSubscriberServiceProvider, keyedRepositoryProvider, analyticsLoggerProvider);
        // Single, and built from the API, app config, runtime information, store, clock and
        // AnalyticsProvider, so all of them must be assigned above.
        appCompatManagerProvider = single(new SubscriptionSetupFactory(appCompatApiProvider, appConfigProvider, runtimeInformationProvider,
                keyedRepositoryProvider, timeSourceProvider, analyticsProvider));
        // The fully qualified name tells this presenter factory apart from the nested
        // PresenterFactory that injectorFactories uses for SharerDetailFragment.
        notificationPresenterProvider = single(new com.fendaria.follow.presentation.notification.PresenterFactory(appExecutorsProvider,
                contextProvider, alertSoundPlayerProvider, displayRepositoryProvider, activityProvider, gsonProvider,
                appCompatManagerProvider, legalAgreementsManagerProvider, overviewStateStoreProvider));
        // Takes the single notification presenter, so the presenter's line must stay above; the
        // account manager, the token manager and several screens then share this one manager.
        notificationManagerProvider = single(new SubscriptionServiceFactory(appModule, followSubscriberServiceProvider,
                keyedRepositoryProvider, notificationPresenterProvider, shareServerConfigProvider, timeSourceProvider,
                analyticsLoggerProvider));
        // AccountManagerFactory makes a new AccountManager on each of its own get() calls, but
        // single wraps it, so the graph holds only one.
        accountManagerProvider = single(new AccountManagerFactory(appConfigProvider, shareServiceRepositoryProvider,
                followSubscriberServiceProvider, keyedRepositoryProvider, notificationManagerProvider, analyticsLoggerProvider,
                accountStatusProvider));
        // The token manager keeps the last token, so it is made once.
        notificationTargetProvider = single(() -> new FcmTokenManager(notificationManagerProvider.get(),
                keyedRepositoryProvider.get(), appExecutorsProvider.get(), contextProvider.get(), bulkDataUtilProvider.get(),
                analyticsLoggerProvider.get()));
        // The tracker registered by the application is the one every activity is given.
        appCompatActivityTrackerProvider = single(() -> new AppCompatActivityTracker(systemClockProvider.get(),
                displayRepositoryProvider.get(), overviewStateStoreProvider.get(), legalAgreementsManagerProvider.get(),
                appCompatManagerProvider.get(), accountManagerProvider.get(), timeSourceProvider.get(), bulkDataUtilProvider.get(),
                keyedRepositoryProvider.get(), analyticsLoggerProvider.get(), followSubscriberServiceProvider.get(),
                notificationTargetProvider.get(), notificationManagerProvider.get(), appExecutorsProvider.get(),
                contextProvider.get()));
        // Not single: each DatabasePruningService injection builds a new DataCleaner over the
        // single clock and display repository.
        dataCleanerProvider = () -> new DataCleaner(timeSourceProvider.get(), transactionProvider.get(), displayRepositoryProvider.get());
        // A new monitor per request; it keeps only the application context, so separate monitors
        // answer alike.
        connectivityCheckerProvider = () -> new ConnectivityMonitor(contextProvider.get());
        // sharersProvider.get() is passed twice, so the one Sharers fills two constructor
        // parameters. Not single: each injected screen gets its own ViewModelFactory.
        viewModelFactoryProvider = () -> new ViewModelFactory(invitationManagerProvider.get(), sharersProvider.get(),
                sharersProvider.get(), timeSourceProvider.get(), appExecutorsProvider.get(), bulkDataUtilProvider.get(),
                analyticsLoggerProvider.get());
        // The application receives this provider rather than a value, so each of its get() calls
        // makes a new AppDependency.
        appDependencyProvider = AppDependency::new;
        // The second, empty map means no injector is looked up by class name string; only the
        // class-keyed map is used.
        dispatchingAndroidInjector = DispatchingAndroidInjector_Factory.newInstance(injectorFactories(), Collections.emptyMap());
    }

    /**
     * One entry for each activity, fragment and service that is injected.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectorFactories() {
        // Keyed by the exact class injected, so a subclass of a listed class finds no entry; a
        // repeated key would silently replace the earlier factory.
        Map<Class<?>, Provider> map = new LinkedHashMap<>();
        map.put(AboutActivity.class, new AboutFactory(this));
        map.put(BulkUploaderService.class, new BulkUploaderFactory(this));
        map.put(ContactActivity.class, new ContactFactory(this));
        map.put(DashboardActivity.class, new DashboardFactory(this));
        map.put(AppCompatWarningActivity.class, new DropOutWarningFactory(this));
        map.put(FaqListActivity.class, new FaqListFactory(this));
        map.put(HelpInfoActivity.class, new HelpInfoFactory(this));
        map.put(HelpActivity.class, new HelperFactory(this));
        map.put(HighNotificationSettingActivity.class, new HighNotificationSettingFactory(this));
        map.put(InvitationActivity.class, new InvitationFactory(this));
        map.put(InvitationFragment.class, new InvitationFragmentFactory(this));
        map.put(LegalAgreementsActivity.class, new LegalAgreementsFactory(this));
        map.put(LegalTimeoutActivity.class, new LegalTimeoutFactory(this));
        map.put(NotificationDialogActivity.class, new NotificationDialogFactory(this));
        // This PresenterFactory is the nested class that leads to the SharerDetailFragment
        // injector, not the notification presenter factory used in initialize.
        map.put(SharerDetailFragment.class, new PresenterFactory(this));
        map.put(ProductOverviewActivity.class, new ProductOverviewFactory(this));
        map.put(SharerDetailLandscapeFragment.class, new RecordFactory(this));
        map.put(RemoveSharerImageActivity.class, new RemoveSharerImageFactory(this));
        map.put(SplashScreenActivity.class, new SplashScreenFactory(this));
        map.put(WebViewActivity.class, new WebFactory(this));
        map.put(WhatsNewLandscapeActivity.class, new WhatsNewLandscapeFactory(this));
        // For the numbered providers the only link between class and builder is this map plus the
        // builder's seedInstance type, so changing one means changing the other.
        map.put(CountryPickerActivity.class, new FirstSubcomponentBuilderProvider(this));
        map.put(DashboardFragment.class, new SecondSubcomponentBuilderProvider(this));
        map.put(DatabasePruningService.class, new ThirdSubcomponentBuilderProvider(this));
        map.put(FirebasePushService.class, new FourthSubcomponentBuilderProvider(this));
        map.put(FirebaseTokenJobService.class, new FifthSubcomponentBuilderProvider(this));
        map.put(GraphHeightSettingActivity.class, new SixthSubcomponentBuilderProvider(this));
        map.put(InvitationSettingsFragment.class, new SeventhSubcomponentBuilderProvider(this));
        map.put(LowNotificationSettingActivity.class, new EighthSubcomponentBuilderProvider(this));
        map.put(NoDataNotificationSettingActivity.class, new NinthSubcomponentBuilderProvider(this));
        map.put(ProductOverviewIntroActivity.class, new TenthSubcomponentBuilderProvider(this));
        map.put(SharerDetailActivity.class, new EleventhSubcomponentBuilderProvider(this));
        map.put(SharerProfileEditActivity.class, new TwelfthSubcomponentBuilderProvider(this));
        map.put(SharerSettingsActivity.class, new ThirteenthSubcomponentBuilderProvider(this));
        map.put(SharerSettingsFragment.class, new FourteenthSubcomponentBuilderProvider(this));
        map.put(UrgentLowNotificationSettingActivity.class, new FifteenthSubcomponentBuilderProvider(this));
        map.put(WhatsNewInfoActivity.class, new SixteenthSubcomponentBuilderProvider(this));
        map.put(WhatsNewNightModeActivity.class, new SeventeenthSubcomponentBuilderProvider(this));
        // Handed out read-only; the raw cast adapts the map's value type to the one the
        // dispatching injector declares, with no check at run time.
        return (Map) Collections.unmodifiableMap(map);
    }

    // Called by the application with single providers, so the objects placed here are the same
    // ones later given to activities and services.
    @Override
    public void inject(FollowApplication instance) {
        instance.repositoryFactory = transactionProvider.get();
        instance.repositoryProvider = displayRepositoryProvider.get();
        instance.subscriberService = followSubscriberServiceProvider.get();
        instance.activityProvider = activityProvider.get();
        instance.appReOpenLifecycleCallback = appCompatActivityTrackerProvider.get();
        instance.injectedTimeSource = timeSourceProvider.get();
        // The provider is stored, not a value, so the application decides when and how often
        // AppDependency is made.
        instance.dependencyProvider = appDependencyProvider;
        instance.accountManager = accountManagerProvider.get();
        instance.bulkDataUtil = bulkDataUtilProvider.get();
        // The android injector is set after the plain fields, through dagger's members injector
        // for the application class.
        DaggerApplication_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector);
    }

    // Shared by every activity inject method; ContactActivity, FaqListActivity, HelpInfoActivity,
    // RemoveSharerImageActivity, WebViewActivity and SharerSettingsActivity need nothing more and
    // use it directly.
    private void injectBaseActivity(BaseActivity instance) {
        DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector);
        instance.bulkDataUtil = bulkDataUtilProvider.get();
        instance.timeSource = timeSourceProvider.get();
        // The single AccountManager, the same object the application, splash presenter and
        // Firebase services receive.
        instance.account = accountManagerProvider.get();
        instance.appExecutors = appExecutorsProvider.get();
        instance.sharerRepository = displayRepositoryProvider.get();
        // The field named notificationAction takes the single NotificationManager2.
        instance.notificationAction = notificationManagerProvider.get();
        instance.appReOpenLifecycleCallback = appCompatActivityTrackerProvider.get();
        instance.appCompat = appCompatManagerProvider.get();
        instance.gson = gsonProvider.get();
        instance.appConfig = appConfigProvider.get();
        instance.repository = keyedRepositoryProvider.get();
        // The single PruneSharerEmitter instance itself, the same one DatabasePruningService
        // receives as eventBusProvider.
        instance.followEventBusProvider = pruneSharerEmitterProvider.get();
    }

    // LegalAgreementsActivity, ProductOverviewActivity, CountryPickerActivity and
    // ProductOverviewIntroActivity build on this method; base fields are set first, then the
    // overview store.
    private void injectProductActivity(ProductActivity instance) {
        injectBaseActivity(instance);
        instance.productOverview = overviewStateStoreProvider.get();
    }

    private void injectAboutActivity(AboutActivity instance) {
        injectBaseActivity(instance);
        instance.shareServiceRepository = shareServiceRepositoryProvider.get();
    }

    // A service, so it receives neither the android injector nor the activity fields, only the
    // executors and the single BulkDataUtil.
    private void injectBulkUploaderService(BulkUploaderService instance) {
        BulkUploaderService_MembersInjector.injectAppExecutors(instance, appExecutorsProvider.get());
        BulkUploaderService_MembersInjector.injectBulkDataUtil(instance, bulkDataUtilProvider.get());
    }

    private void injectDashboardActivity(DashboardActivity instance) {
        injectBaseActivity(instance);
        instance.soundHelper = alertSoundPlayerProvider.get();
        // The field named analyticsProvider receives the AnalyticsLogger, not the graph's
        // AnalyticsProvider; the other inject methods with that field do the same.
        instance.analyticsProvider = analyticsLoggerProvider.get();
        instance.sharers = sharersProvider.get();
    }

    private void injectAppCompatWarningActivity(AppCompatWarningActivity instance) {
        injectBaseActivity(instance);
        instance.productOverview = overviewStateStoreProvider.get();
        instance.invitations = invitationManagerProvider.get();
    }

    private void injectHelpActivity(HelpActivity instance) {
        injectBaseActivity(instance);
        instance.analyticsProvider = analyticsLoggerProvider.get();
        instance.shareServiceRepository = shareServiceRepositoryProvider.get();
    }

    // Five overloads share this name; each builder's method reference picks one by the parameter
    // type its injector expects, so a mismatched type fails at compile time.
    private void injectSettingActivity(HighNotificationSettingActivity instance) {
        injectBaseActivity(instance);
        instance.viewModelFactory = viewModelFactoryProvider.get();
    }

    private void injectInvitationActivity(InvitationActivity instance) {
        injectBaseActivity(instance);
        instance.invitations = invitationManagerProvider.get();
    }

    // Fragments get the android injector through DaggerFragment_MembersInjector and do not go
    // through injectBaseActivity.
    private void injectInvitationFragment(InvitationFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector);
        instance.productOverview = overviewStateStoreProvider.get();
        instance.appCompat = appCompatManagerProvider.get();
        instance.invitations = invitationManagerProvider.get();
        instance.viewModelFactory = viewModelFactoryProvider.get();
    }

    private void injectLegalAgreementsActivity(LegalAgreementsActivity instance) {
        // Goes through injectProductActivity, so it also gets the base fields and the overview
        // store before the legal manager.
        injectProductActivity(instance);
        instance.legal = legalAgreementsManagerProvider.get();
    }

    private void injectLegalTimeoutActivity(LegalTimeoutActivity instance) {
        injectBaseActivity(instance);
        instance.productOverview = overviewStateStoreProvider.get();
    }

    private void injectNotificationDialogActivity(NotificationDialogActivity instance) {
        injectBaseActivity(instance);
        instance.productOverview = overviewStateStoreProvider.get();
        instance.soundHelper = alertSoundPlayerProvider.get();
    }

    // Gets the subscriber service and the key/value store directly, besides its own new
    // ViewModelFactory.
    private void injectSharerDetailFragment(SharerDetailFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector);
        instance.appExecutors = appExecutorsProvider.get();
        instance.subscriberService = followSubscriberServiceProvider.get();
        instance.viewModelFactory = viewModelFactoryProvider.get();
        instance.analyticsProvider = analyticsLoggerProvider.get();
        instance.keyValueRepository = keyedRepositoryProvider.get();
    }

    private void injectProductOverviewActivity(ProductOverviewActivity instance) {
        injectProductActivity(instance);
        instance.legal = legalAgreementsManagerProvider.get();
    }

    private void injectSharerDetailLandscapeFragment(SharerDetailLandscapeFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector);
        instance.analyticsProvider = analyticsLoggerProvider.get();
        instance.viewModelFactory = viewModelFactoryProvider.get();
    }

    /**
     * The splash screen is also the view its compatibility presenter reports to.
     */
    private void injectSplashScreenActivity(SplashScreenActivity instance) {
        injectBaseActivity(instance);
        instance.productOverview = overviewStateStoreProvider.get();
        // Built here rather than by a provider, so each injection of the splash screen makes a new
        // presenter bound to that activity and to a fresh ConnectivityMonitor.
        instance.presenter = new AppCompatPresenter(instance, accountManagerProvider.get(), appCompatManagerProvider.get(),
                appExecutorsProvider.get(), connectivityCheckerProvider.get());
        instance.keyValueRepository = keyedRepositoryProvider.get();
    }

    private void injectCountryPickerActivity(CountryPickerActivity instance) {
        injectProductActivity(instance);
        instance.legal = legalAgreementsManagerProvider.get();
        // A fresh ConnectivityMonitor, stored in the field named internet.
        instance.internet = connectivityCheckerProvider.get();
    }

    private void injectDashboardFragment(DashboardFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector);
        instance.viewModelFactory = viewModelFactoryProvider.get();
        instance.appExecutors = appExecutorsProvider.get();
        instance.notificationManager = notificationManagerProvider.get();
        instance.keyValueRepository = keyedRepositoryProvider.get();
        instance.analyticsLogger = analyticsLoggerProvider.get();
        instance.bulkDataUtil = bulkDataUtilProvider.get();
    }

    // Pruning takes the display-side DataCleaner and the bulk-data updater together, with the same
    // emitter the activities receive.
    private void injectDatabasePruningService(DatabasePruningService instance) {
        instance.appExecutors = appExecutorsProvider.get();
        instance.repositoryPruner = dataCleanerProvider.get();
        instance.bulkRepositoryPruner = bulkDataTimestampUpdaterProvider.get();
        instance.eventBusProvider = pruneSharerEmitterProvider.get();
    }

    private void injectFirebasePushService(FirebasePushService instance) {
        instance.notifications = notificationManagerProvider.get();
        instance.account = accountManagerProvider.get();
        instance.appCompat = appCompatManagerProvider.get();
        instance.appExecutors = appExecutorsProvider.get();
        instance.keyValueRepository = keyedRepositoryProvider.get();
        instance.soundHelper = alertSoundPlayerProvider.get();
        // The single FcmTokenManager, the same one the token job service and the tracker receive.
        instance.pushRegistrationManager = notificationTargetProvider.get();
        instance.bulkDataUtil = bulkDataUtilProvider.get();
        instance.timeSource = timeSourceProvider.get();
        instance.gson = gsonProvider.get();
    }

    // Only four fields; the notification manager and account manager are the same single objects
    // the push service receives.
    private void injectFirebaseTokenJobService(FirebaseTokenJobService instance) {
        instance.notifications = notificationManagerProvider.get();
        instance.account = accountManagerProvider.get();
        instance.appExecutors = appExecutorsProvider.get();
        instance.pushRegistrationManager = notificationTargetProvider.get();
    }

    private void injectSettingActivity(GraphHeightSettingActivity instance) {
        injectBaseActivity(instance);
        instance.viewModelFactory = viewModelFactoryProvider.get();
    }

    // Like the other fragments, no base activity fields; only the android injector, a new
    // ViewModelFactory and a new InvitationManager.
    private void injectInvitationSettingsFragment(InvitationSettingsFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector);
        instance.viewModelFactory = viewModelFactoryProvider.get();
        instance.invitations = invitationManagerProvider.get();
    }

    private void injectSettingActivity(LowNotificationSettingActivity instance) {
        injectBaseActivity(instance);
        instance.viewModelFactory = viewModelFactoryProvider.get();
    }

    private void injectSettingActivity(NoDataNotificationSettingActivity instance) {
        injectBaseActivity(instance);
        instance.viewModelFactory = viewModelFactoryProvider.get();
    }

    private void injectProductOverviewIntroActivity(ProductOverviewIntroActivity instance) {
        injectProductActivity(instance);
        instance.analyticsProvider = analyticsLoggerProvider.get();
        instance.legal = legalAgreementsManagerProvider.get();
    }

    // Takes the legal manager and subscriber service on top of the base fields, without a
    // ViewModelFactory.
    private void injectSharerDetailActivity(SharerDetailActivity instance) {
        injectBaseActivity(instance);
        instance.soundHelper = alertSoundPlayerProvider.get();
        instance.subscriberService = followSubscriberServiceProvider.get();
        instance.analyticsProvider = analyticsLoggerProvider.get();
        instance.legal = legalAgreementsManagerProvider.get();
    }

    private void injectSharerProfileEditActivity(SharerProfileEditActivity instance) {
        injectBaseActivity(instance);
        instance.viewModelFactory = viewModelFactoryProvider.get();
        instance.analyticsProvider = analyticsLoggerProvider.get();
    }

    // The fragment gets a new ViewModelFactory while its activity, SharerSettingsActivity,
    // receives only the base fields.
    private void injectSharerSettingsFragment(SharerSettingsFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector);
        instance.viewModelFactory = viewModelFactoryProvider.get();
        instance.appExecutors = appExecutorsProvider.get();
    }

    private void injectSettingActivity(UrgentLowNotificationSettingActivity instance) {
        injectBaseActivity(instance);
        instance.viewModelFactory = viewModelFactoryProvider.get();
    }

    // The three WhatsNew inject methods set the same fields: base fields, then the overview store.
    private void injectWhatsNewInfoActivity(WhatsNewInfoActivity instance) {
        injectBaseActivity(instance);
        instance.productOverview = overviewStateStoreProvider.get();
    }

    private void injectWhatsNewLandscapeActivity(WhatsNewLandscapeActivity instance) {
        injectBaseActivity(instance);
        instance.productOverview = overviewStateStoreProvider.get();
    }

    private void injectWhatsNewNightModeActivity(WhatsNewNightModeActivity instance) {
        injectBaseActivity(instance);
        instance.productOverview = overviewStateStoreProvider.get();
    }

    // setApplication rejects null at once, and build() throws if setApplication was never called.
    private static final class Builder implements AppComponent.Builder {
        private Application application;

        @Override
        public AppComponent.Builder setApplication(Application application) {
            this.application = Preconditions.checkNotNull(application);
            return this;
        }

        @Override
        public AppComponent build() {
            // checkBuilderRequirement throws IllegalStateException naming Application when it is
            // still null.
            Preconditions.checkBuilderRequirement(application, Application.class);
            return new DaggerFollowComponent(application);
        }
    }

    // The builders below take one unused argument, the form their providers call them in. Each
    // gives the injector of its type; the seeded instance is the one injected.

    final class AboutBuilder extends AboutActivityInjector.AboutActivityBuilder {
        AboutBuilder(Object unused) {
        }

        @Override
        public void seedInstance(AboutActivity instance) {
            // The instance is checked for null but not kept; the injector that build() returns
            // takes the object to inject as its own argument.
            Preconditions.checkNotNull(instance);
        }

        @Override
        public AboutActivityInjector build() {
            // A method reference bound to this component, so the injector type must have one
            // abstract method that accepts an AboutActivity.
            return DaggerFollowComponent.this::injectAboutActivity;
        }
    }

    final class BulkUploaderBuilder extends BulkUploaderServiceInjector.BulkUploaderServiceBuilder {
        BulkUploaderBuilder(Object unused) {
        }

        @Override
        public void seedInstance(BulkUploaderService instance) {
            Preconditions.checkNotNull(instance);
        }

        @Override
        public BulkUploaderServiceInjector build() {
            return DaggerFollowComponent.this::injectBulkUploaderService;
        }
    }

    final class ContactBuilder extends ContactActivityInjector.ContactActivityBuilder {
        ContactBuilder(Object unused) {
        }

        @Override
        public void seedInstance(ContactActivity instance) {
            Preconditions.checkNotNull(instance);
        }

        @Override
        public ContactActivityInjector build() {
            // Reuses the base method, which compiles only because ContactActivity is a
            // BaseActivity; it receives no extra fields.
            return DaggerFollowComponent.this::injectBaseActivity;
        }
    }

    final class DashboardBuilder extends DashboardActivityInjector.DashboardActivityBuilder {
        DashboardBuilder(Object unused) {
        }

        @Override
        public void seedInstance(DashboardActivity instance) {
            Preconditions.checkNotNull(instance);
        }

        @Override
        public DashboardActivityInjector build() {
            return DaggerFollowComponent.this::injectDashboardActivity;
        }
    }

    final class DropOutWarningBuilder extends AppCompatWarningActivityInjector.AppCompatWarningActivityBuilder {
        DropOutWarningBuilder(Object unused) {
        }

        @Override
        public void seedInstance(AppCompatWarningActivity instance) {
            Preconditions.checkNotNull(instance);
        }

        @Override
        public AppCompatWarningActivityInjector build() {
            return DaggerFollowComponent.this::injectAppCompatWarningActivity;
        }
    }

    final class FaqListBuilder extends FaqListActivityInjector.FaqListActivityBuilder {
        FaqListBuilder(Object unused) {
        }

        @Override
        public void seedInstance(FaqListActivity instance) {
            Preconditions.checkNotNull(instance);
        }

        @Override
        public FaqListActivityInjector build() {
            // FaqListActivity gets only the base fields.
            return DaggerFollowComponent.this::injectBaseActivity;
        }
    }

    final class HelpInfoBuilder extends HelpInfoActivityInjector.HelpInfoActivityBuilder {
        HelpInfoBuilder(Object unused) {
        }

        @Override
        public void seedInstance(HelpInfoActivity instance) {
            Preconditions.checkNotNull(instance);
        }

        @Override
        public HelpInfoActivityInjector build() {
            return DaggerFollowComponent.this::injectBaseActivity;
        }
    }

    final class HelperBuilder extends HelpActivityInjector.HelpActivityBuilder {
        HelperBuilder(Object unused) {
        }

        @Override
        public void seedInstance(HelpActivity instance) {
            Preconditions.checkNotNull(instance);
        }

        @Override
        public HelpActivityInjector build() {
            return DaggerFollowComponent.this::injectHelpActivity;
        }
    }

    final class HighNotificationSettingBuilder extends HighNotificationSettingActivityInjector.HighNotificationSettingActivityBuilder {
        HighNotificationSettingBuilder(Object unused) {
        }

        @Override
        public void seedInstance(HighNotificationSettingActivity instance) {
            Preconditions.checkNotNull(instance);
        }

        @Override
        public HighNotificationSettingActivityInjector build() {
            // Resolves to the HighNotificationSettingActivity overload of injectSettingActivity.
            return DaggerFollowComponent.this::injectSettingActivity;
        }
    }

    final class InvitationBuilder extends InvitationActivityInjector.InvitationActivityBuilder {
        InvitationBuilder(Object unused) {
        }

        @Override
        public void seedInstance(InvitationActivity instance) {
            Preconditions.checkNotNull(instance);
        }

        @Override
        public InvitationActivityInjector build() {
            return DaggerFollowComponent.this::injectInvitationActivity;
        }
    }

    final class InvitationFragmentBuilder extends InvitationFragmentInjector.InvitationFragmentBuilder {
        InvitationFragmentBuilder(Object unused) {
        }

        @Override
        public void seedInstance(InvitationFragment instance) {
            Preconditions.checkNotNull(instance);
        }

        @Override
        public InvitationFragmentInjector build() {
            return DaggerFollowComponent.this::injectInvitationFragment;
        }
    }

    final class LegalAgreementsBuilder extends LegalAgreementsActivityInjector.LegalAgreementsActivityBuilder {
        LegalAgreementsBuilder(Object unused) {
        }

        @Override
        public void seedInstance(LegalAgreementsActivity instance) {
            Preconditions.checkNotNull(instance);
        }

        @Override
        public LegalAgreementsActivityInjector build() {
            return DaggerFollowComponent.this::injectLegalAgreementsActivity;
        }
    }

    final class LegalTimeoutBuilder extends LegalTimeoutActivityInjector.LegalTimeoutActivityBuilder {
        LegalTimeoutBuilder(Object unused) {
        }

        @Override
        public void seedInstance(LegalTimeoutActivity instance) {
            Preconditions.checkNotNull(instance);
        }

        @Override
        public LegalTimeoutActivityInjector build() {
            return DaggerFollowComponent.this::injectLegalTimeoutActivity;
        }
    }

    final class NotificationDialogBuilder extends NotificationDialogActivityInjector.NotificationDialogActivityBuilder {
        NotificationDialogBuilder(Object unused) {
        }

        @Override
        public void seedInstance(NotificationDialogActivity instance) {
            Preconditions.checkNotNull(instance);
        }

        @Override
        public NotificationDialogActivityInjector build() {
            return DaggerFollowComponent.this::injectNotificationDialogActivity;
        }
    }

    final class PresenterBuilder extends DetailPresenterInjector.DetailPresenterBuilder {
        PresenterBuilder(Object unused) {
        }

        /**
         * Seeds a SharerDetailFragment; build() leads to injectSharerDetailFragment.
         */
        @Override
        public void seedInstance(SharerDetailFragment instance) {
            Preconditions.checkNotNull(instance);
        }

        @Override
        public DetailPresenterInjector build() {
            return DaggerFollowComponent.this::injectSharerDetailFragment;
        }
    }

    final class ProductOverviewBuilder extends ProductOverviewActivityInjector.ProductOverviewActivityBuilder {
        ProductOverviewBuilder(Object unused) {
        }

        @Override
        public void seedInstance(ProductOverviewActivity instance) {
            Preconditions.checkNotNull(instance);
        }

        @Override
        public ProductOverviewActivityInjector build() {
            return DaggerFollowComponent.this::injectProductOverviewActivity;
        }
    }

    final class RecordBuilder extends DetailFragmentInjector.DetailFragmentBuilder {
        RecordBuilder(Object unused) {
        }

        /**
         * Seeds a SharerDetailLandscapeFragment, the fragment RecordFactory is keyed by in
         * injectorFactories.
         */
        @Override
        public void seedInstance(SharerDetailLandscapeFragment instance) {
            Preconditions.checkNotNull(instance);
        }

        @Override
        public DetailFragmentInjector build() {
            return DaggerFollowComponent.this::injectSharerDetailLandscapeFragment;
        }
    }

    final class RemoveSharerImageBuilder extends RemoveSharerImageActivityInjector.RemoveSharerImageActivityBuilder {
        RemoveSharerImageBuilder(Object unused) {
        }

        @Override
        public void seedInstance(RemoveSharerImageActivity instance) {
            Preconditions.checkNotNull(instance);
        }

        @Override
        public RemoveSharerImageActivityInjector build() {
            return DaggerFollowComponent.this::injectBaseActivity;
        }
    }

    final class SplashScreenBuilder extends SplashScreenActivityInjector.SplashScreenActivityBuilder {
        SplashScreenBuilder(Object unused) {
        }

        @Override
        public void seedInstance(SplashScreenActivity instance) {
            Preconditions.checkNotNull(instance);
        }

        @Override
        public SplashScreenActivityInjector build() {
            // Leads to the inject method that builds a new AppCompatPresenter for the splash
            // screen.
            return DaggerFollowComponent.this::injectSplashScreenActivity;
        }
    }

    final class WebBuilder extends WebViewActivityInjector.WebViewActivityBuilder {
        WebBuilder(Object unused) {
        }

        @Override
        public void seedInstance(WebViewActivity instance) {
            Preconditions.checkNotNull(instance);
        }

        @Override
        public WebViewActivityInjector build() {
            // WebViewActivity gets only the base fields.
            return DaggerFollowComponent.this::injectBaseActivity;
        }
    }

    final class WhatsNewLandscapeBuilder extends WhatsNewLandscapeActivityInjector.WhatsNewLandscapeActivityBuilder {
        WhatsNewLandscapeBuilder(Object unused) {
        }

        @Override
        public void seedInstance(WhatsNewLandscapeActivity instance) {
            Preconditions.checkNotNull(instance);
        }

        @Override
        public WhatsNewLandscapeActivityInjector build() {
            return DaggerFollowComponent.this::injectWhatsNewLandscapeActivity;
        }
    }

    final class FirstSubcomponentBuilder extends CountryPickerSubcomponent.CountryPickerSubcomponentBuilder {
        FirstSubcomponentBuilder(Object unused) {
        }

        @Override
        public void seedInstance(CountryPickerActivity instance) {
            Preconditions.checkNotNull(instance);
        }

        @Override
        public CountryPickerSubcomponent build() {
            // Leads to injectCountryPickerActivity, which goes through injectProductActivity and
            // adds the legal manager and a connectivity monitor.
            return DaggerFollowComponent.this::injectCountryPickerActivity;
        }
    }

    final class SecondSubcomponentBuilder extends DashboardFragmentInjector.DashboardFragmentBuilder {
        SecondSubcomponentBuilder(Object unused) {
        }

        @Override
        public void seedInstance(DashboardFragment instance) {
            Preconditions.checkNotNull(instance);
        }

        @Override
        public DashboardFragmentInjector build() {
            return DaggerFollowComponent.this::injectDashboardFragment;
        }
    }

    final class ThirdSubcomponentBuilder extends DatabasePruningServiceInjector.DatabasePruningServiceBuilder {
        ThirdSubcomponentBuilder(Object unused) {
        }

        @Override
        public void seedInstance(DatabasePruningService instance) {
            Preconditions.checkNotNull(instance);
        }

        @Override
        public DatabasePruningServiceInjector build() {
            // Leads to the pruning service injection, which takes new cleaner and updater objects
            // on each call.
            return DaggerFollowComponent.this::injectDatabasePruningService;
        }
    }

    final class FourthSubcomponentBuilder extends FirebasePushServiceInjector.FirebasePushServiceBuilder {
        FourthSubcomponentBuilder(Object unused) {
        }

        @Override
        public void seedInstance(FirebasePushService instance) {
            Preconditions.checkNotNull(instance);
        }

        @Override
        public FirebasePushServiceInjector build() {
            // Leads to injectFirebasePushService, which fills ten fields without an android
            // injector.
            return DaggerFollowComponent.this::injectFirebasePushService;
        }
    }

    final class FifthSubcomponentBuilder extends FirebaseTokenJobServiceInjector.FirebaseTokenJobServiceBuilder {
        FifthSubcomponentBuilder(Object unused) {
        }

        @Override
        public void seedInstance(FirebaseTokenJobService instance) {
            Preconditions.checkNotNull(instance);
        }

        @Override
        public FirebaseTokenJobServiceInjector build() {
            return DaggerFollowComponent.this::injectFirebaseTokenJobService;
        }
    }

    final class SixthSubcomponentBuilder extends GraphHeightSettingActivityInjector.GraphHeightSettingActivityBuilder {
        SixthSubcomponentBuilder(Object unused) {
        }

        @Override
        public void seedInstance(GraphHeightSettingActivity instance) {
            Preconditions.checkNotNull(instance);
        }

        @Override
        public GraphHeightSettingActivityInjector build() {
            // Resolves to the GraphHeightSettingActivity overload of injectSettingActivity.
            return DaggerFollowComponent.this::injectSettingActivity;
        }
    }

    final class SeventhSubcomponentBuilder extends InvitationPresenterInjector.InvitationPresenterBuilder {
        SeventhSubcomponentBuilder(Object unused) {
        }

        /**
         * Seeds an InvitationSettingsFragment although the injector type speaks of a presenter.
         */
        @Override
        public void seedInstance(InvitationSettingsFragment instance) {
            Preconditions.checkNotNull(instance);
        }

        @Override
        public InvitationPresenterInjector build() {
            return DaggerFollowComponent.this::injectInvitationSettingsFragment;
        }
    }

    final class EighthSubcomponentBuilder extends LowNotificationSettingActivityInjector.LowNotificationSettingActivityBuilder {
        EighthSubcomponentBuilder(Object unused) {
        }

        @Override
        public void seedInstance(LowNotificationSettingActivity instance) {
            Preconditions.checkNotNull(instance);
        }

        @Override
        public LowNotificationSettingActivityInjector build() {
            // Resolves to the LowNotificationSettingActivity overload of injectSettingActivity.
            return DaggerFollowComponent.this::injectSettingActivity;
        }
    }

    final class NinthSubcomponentBuilder extends NoDataNotificationSettingActivityInjector.NoDataNotificationSettingActivityBuilder {
        NinthSubcomponentBuilder(Object unused) {
        }

        @Override
        public void seedInstance(NoDataNotificationSettingActivity instance) {
            Preconditions.checkNotNull(instance);
        }

        @Override
        public NoDataNotificationSettingActivityInjector build() {
            // Resolves to the NoDataNotificationSettingActivity overload of injectSettingActivity.
            return DaggerFollowComponent.this::injectSettingActivity;
        }
    }

    final class TenthSubcomponentBuilder extends ProductOverviewIntroActivityInjector.ProductOverviewIntroActivityBuilder {
        TenthSubcomponentBuilder(Object unused) {
        }

        @Override
        public void seedInstance(ProductOverviewIntroActivity instance) {
            Preconditions.checkNotNull(instance);
        }

        @Override
        public ProductOverviewIntroActivityInjector build() {
            return DaggerFollowComponent.this::injectProductOverviewIntroActivity;
        }
    }

    final class EleventhSubcomponentBuilder extends SharerDetailActivityInjector.SharerDetailActivityBuilder {
        EleventhSubcomponentBuilder(Object unused) {
        }

        @Override
        public void seedInstance(SharerDetailActivity instance) {
            Preconditions.checkNotNull(instance);
        }

        @Override
        public SharerDetailActivityInjector build() {
            return DaggerFollowComponent.this::injectSharerDetailActivity;
        }
    }

    final class TwelfthSubcomponentBuilder extends SharerProfileEditActivityInjector.SharerProfileEditActivityBuilder {
        TwelfthSubcomponentBuilder(Object unused) {
        }

        @Override
        public void seedInstance(SharerProfileEditActivity instance) {
            Preconditions.checkNotNull(instance);
        }

        @Override
        public SharerProfileEditActivityInjector build() {
            return DaggerFollowComponent.this::injectSharerProfileEditActivity;
        }
    }

    final class ThirteenthSubcomponentBuilder extends SharerSettingsActivityInjector.SharerSettingsActivityBuilder {
        ThirteenthSubcomponentBuilder(Object unused) {
        }

        @Override
        public void seedInstance(SharerSettingsActivity instance) {
            Preconditions.checkNotNull(instance);
        }

        @Override
        public SharerSettingsActivityInjector build() {
            // SharerSettingsActivity gets only the base fields; its fragment's own injector
            // supplies the ViewModelFactory.
            return DaggerFollowComponent.this::injectBaseActivity;
        }
    }

    final class FourteenthSubcomponentBuilder extends SharerSettingsFragmentInjector.SharerSettingsFragmentBuilder {
        FourteenthSubcomponentBuilder(Object unused) {
        }

        @Override
        public void seedInstance(SharerSettingsFragment instance) {
            Preconditions.checkNotNull(instance);
        }

        @Override
        public SharerSettingsFragmentInjector build() {
            return DaggerFollowComponent.this::injectSharerSettingsFragment;
        }
    }

    final class FifteenthSubcomponentBuilder extends UrgentLowNotificationSettingActivityInjector.UrgentLowNotificationSettingActivityBuilder {
        FifteenthSubcomponentBuilder(Object unused) {
        }

        @Override
        public void seedInstance(UrgentLowNotificationSettingActivity instance) {
            Preconditions.checkNotNull(instance);
        }

        @Override
        public UrgentLowNotificationSettingActivityInjector build() {
            // Resolves to the UrgentLowNotificationSettingActivity overload of
            // injectSettingActivity.
            return DaggerFollowComponent.this::injectSettingActivity;
        }
    }

    final class SixteenthSubcomponentBuilder extends WhatsNewInfoActivityInjector.WhatsNewInfoActivityBuilder {
        SixteenthSubcomponentBuilder(Object unused) {
        }

        @Override
        public void seedInstance(WhatsNewInfoActivity instance) {
            Preconditions.checkNotNull(instance);
        }

        @Override
        public WhatsNewInfoActivityInjector build() {
            return DaggerFollowComponent.this::injectWhatsNewInfoActivity;
        }
    }

    final class SeventeenthSubcomponentBuilder extends WhatsNewNightModeSubcomponent.WhatsNewNightModeSubcomponentBuilder {
        SeventeenthSubcomponentBuilder(Object unused) {
        }

        @Override
        public void seedInstance(WhatsNewNightModeActivity instance) {
            Preconditions.checkNotNull(instance);
        }

        @Override
        public WhatsNewNightModeSubcomponent build() {
            // The last entry of injectorFactories; its injector sets the base fields and then the
            // overview store.
            return DaggerFollowComponent.this::injectWhatsNewNightModeActivity;
        }
    }
}
