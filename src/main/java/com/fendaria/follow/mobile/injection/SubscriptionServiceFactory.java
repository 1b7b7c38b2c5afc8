/*
 * Supplies NotificationManager2 through AppModule's provideNotifications, which takes six
 * bindings: the subscriber service, a String-keyed KeyValue repository, the NotificationPresenter,
 * the ShareServerConfig, a TimeSource and an AnalyticsLogger. Each get() resolves all six
 * providers in one call expression and returns the null-checked result, so the factory keeps no
 * manager.
 */
package com.fendaria.follow.mobile.injection;

import com.fendaria.follow.core.api.FollowSubscriberService;
import com.fendaria.follow.mobile.ShareServerConfig;
import com.fendaria.follow.presentation.notification.NotificationPresenter;
import app.follow.sharing.KeyValue;
import app.maintenance.KeyedRepository;
import app.sharer.AnalyticsLogger;
import app.sharer.NotificationManager2;
import app.time2.TimeSource;
import app.util.CoroutineUtilsKt;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SubscriptionServiceFactory implements Factory<NotificationManager2> {
    private final AppModule module;
    private final Provider<FollowSubscriberService> subscriberServiceProvider;
    /**
     * CacheMapFactory in this package is a factory of this exact repository type, built from the
     * RealmDatabase binding.
     */
    private final Provider<KeyedRepository<String, KeyValue>> cacheMapProvider;
    private final Provider<NotificationPresenter> presenterProvider;
    private final Provider<ShareServerConfig> mobileProvider;
    private final Provider<TimeSource> dataProvider;
    /**
     * Supplies the AnalyticsLogger, passed last to provideNotifications.
     */
    private final Provider<AnalyticsLogger> settingsProvider;

    public SubscriptionServiceFactory(AppModule appModule, Provider<FollowSubscriberService> provider, Provider<KeyedRepository<String, KeyValue>> provider2, Provider<NotificationPresenter> provider3, Provider<ShareServerConfig> provider4, Provider<TimeSource> provider5, Provider<AnalyticsLogger> provider6) {
        this.module = appModule;
        this.subscriberServiceProvider = provider;
        this.cacheMapProvider = provider2;
        this.presenterProvider = provider3;
        this.mobileProvider = provider4;
        this.dataProvider = provider5;
        this.settingsProvider = provider6;
    }

    @Override
    public NotificationManager2 get() {
        AppModule appModule = this.module;
        // Java evaluates the six get() calls left to right, so the providers are resolved in
        // argument order before the module method runs.
        NotificationManager2 provideNotifications = appModule.provideNotifications(this.subscriberServiceProvider.get(), this.cacheMapProvider.get(), this.presenterProvider.get(), this.mobileProvider.get(), this.dataProvider.get(), this.settingsProvider.get());
        CoroutineUtilsKt.checkNotNull(provideNotifications, "Cannot return null from a non-@Nullable @Provides method");
        return provideNotifications;
    }
}
