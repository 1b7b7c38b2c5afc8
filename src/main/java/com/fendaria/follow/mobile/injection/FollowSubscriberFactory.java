/*
 * Supplies FollowSubscriberService through AppModule rather than FollowModule, combining a
 * Context, the ShareServiceRepository binding and the ShareServerConfig binding. Each get()
 * resolves all three providers, calls provideSubscriberService with them in that order and returns
 * its result after the null check, so no service instance is kept between calls.
 */
package com.fendaria.follow.mobile.injection;

import android.content.Context;

import com.fendaria.common.service.core.api.ShareServiceRepository;
import com.fendaria.follow.core.api.FollowSubscriberService;
import com.fendaria.follow.mobile.ShareServerConfig;
import app.util.CoroutineUtilsKt;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FollowSubscriberFactory implements Factory<FollowSubscriberService> {
    private final AppModule module;
    private final Provider<Context> contextProvider;
    /**
     * ShareRepositoryFactory in this package is a factory of this type, built from the
     * RealmDatabase binding.
     */
    private final Provider<ShareServiceRepository> shareRepositoryProvider;
    private final Provider<ShareServerConfig> mobileProvider;

    public FollowSubscriberFactory(AppModule appModule, Provider<Context> provider, Provider<ShareServiceRepository> provider2, Provider<ShareServerConfig> provider3) {
        this.module = appModule;
        this.contextProvider = provider;
        this.shareRepositoryProvider = provider2;
        this.mobileProvider = provider3;
    }

    @Override
    public FollowSubscriberService get() {
        AppModule appModule = this.module;
        // The Context is fetched first, then the repository, then the config, matching the
        // module's parameter order.
        Context context = this.contextProvider.get();
        ShareServiceRepository shareServiceRepository = this.shareRepositoryProvider.get();
        ShareServerConfig shareServerConfig = this.mobileProvider.get();
        FollowSubscriberService provideSubscriberService = appModule.provideSubscriberService(context, shareServiceRepository, shareServerConfig);
        // The service is returned only after it passes the non-@Nullable check.
        CoroutineUtilsKt.checkNotNull(provideSubscriberService, "Cannot return null from a non-@Nullable @Provides method");
        return provideSubscriberService;
    }
}
