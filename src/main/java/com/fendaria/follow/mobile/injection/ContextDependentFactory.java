package com.fendaria.follow.mobile.injection;

import android.content.Context;

import app.sdk.AppPathProvider;
import app.util.CoroutineUtilsKt;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies AppPathProvider from Context.
 */
public final class ContextDependentFactory implements Factory<AppPathProvider> {
    private final FollowModule module;
    private final Provider<Context> contextProvider;

    public ContextDependentFactory(FollowModule followModule, Provider<Context> provider) {
        this.module = followModule;
        this.contextProvider = provider;
    }

    /**
     * Static entry point, so a caller holding a module and a Context can build the AppPathProvider
     * without a factory instance. get() delegates here.
     */
    public static AppPathProvider provideContextDependent(FollowModule followModule, Context context) {
        AppPathProvider appPathProvider = followModule.provideAppPathProvider(context);
        // A null from the module is reported against this non-@Nullable binding.
        CoroutineUtilsKt.checkNotNull(appPathProvider, "Cannot return null from a non-@Nullable @Provides method");
        return appPathProvider;
    }

    @Override
    public AppPathProvider get() {
        return provideContextDependent(this.module, this.contextProvider.get());
    }
}
