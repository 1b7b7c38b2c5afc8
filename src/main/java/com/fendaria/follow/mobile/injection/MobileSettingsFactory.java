/*
 * Supplies the ShareServerConfig binding from a Context via the module's provideShareServerConfig.
 * Several factories here take a ShareServerConfig provider, among them DatabaseFactory,
 * FollowSubscriberFactory and SubscriptionServiceFactory.
 */
package com.fendaria.follow.mobile.injection;

import android.content.Context;

import com.fendaria.follow.mobile.ShareServerConfig;
import app.util.CoroutineUtilsKt;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MobileSettingsFactory implements Factory<ShareServerConfig> {
    private final FollowModule module;
    private final Provider<Context> contextProvider;

    public MobileSettingsFactory(FollowModule followModule, Provider<Context> provider) {
        this.module = followModule;
        this.contextProvider = provider;
    }

    @Override
    public ShareServerConfig get() {
        // The Context comes from the provider on each call, and the config is not kept here.
        ShareServerConfig provideShareServerConfig = this.module.provideShareServerConfig(this.contextProvider.get());
        CoroutineUtilsKt.checkNotNull(provideShareServerConfig, "Cannot return null from a non-@Nullable @Provides method");
        return provideShareServerConfig;
    }
}
