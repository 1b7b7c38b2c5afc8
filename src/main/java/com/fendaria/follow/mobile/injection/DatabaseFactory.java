/*
 * Supplies the AppConfig binding from two inputs, a Context and the ShareServerConfig binding, by
 * passing both to the module's provideAppConfig on each get().
 */
package com.fendaria.follow.mobile.injection;

import android.content.Context;

import com.fendaria.follow.mobile.ShareServerConfig;
import app.sharer.AppConfig;
import app.util.CoroutineUtilsKt;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DatabaseFactory implements Factory<AppConfig> {
    private final FollowModule module;
    private final Provider<Context> contextProvider;
    private final Provider<ShareServerConfig> mobileProvider;

    public DatabaseFactory(FollowModule followModule, Provider<Context> provider, Provider<ShareServerConfig> provider2) {
        this.module = followModule;
        this.contextProvider = provider;
        this.mobileProvider = provider2;
    }

    @Override
    public AppConfig get() {
        FollowModule followModule = this.module;
        // Both inputs are fetched anew on each call, in the same order as the parameters of
        // provideAppConfig: Context, then ShareServerConfig.
        Context context = this.contextProvider.get();
        ShareServerConfig shareServerConfig = this.mobileProvider.get();
        AppConfig provideAppConfig = followModule.provideAppConfig(context, shareServerConfig);
        // The module's result goes through the non-@Nullable check before it leaves the factory.
        CoroutineUtilsKt.checkNotNull(provideAppConfig, "Cannot return null from a non-@Nullable @Provides method");
        return provideAppConfig;
    }
}
