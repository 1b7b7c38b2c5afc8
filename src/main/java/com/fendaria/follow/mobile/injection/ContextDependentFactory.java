package com.fendaria.follow.mobile.injection;

import android.content.Context;

import app.sdk.SdkMarker;
import app.util.CoroutineUtilsKt;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies SdkMarker from Context.
 */
public final class ContextDependentFactory implements Factory<SdkMarker> {
    private final FollowModule module;
    private final Provider<Context> contextProvider;

    public ContextDependentFactory(FollowModule followModule, Provider<Context> provider) {
        this.module = followModule;
        this.contextProvider = provider;
    }

    /**
     * Static entry point, so a caller holding a module and a Context can build the SdkMarker
     * without a factory instance. get() delegates here.
     */
    public static SdkMarker provideContextDependent(FollowModule followModule, Context context) {
        SdkMarker provideSdkMarker = followModule.provideSdkMarker(context);
        // A null from the module is reported against this non-@Nullable binding.
        CoroutineUtilsKt.checkNotNull(provideSdkMarker, "Cannot return null from a non-@Nullable @Provides method");
        return provideSdkMarker;
    }

    @Override
    public SdkMarker get() {
        return provideContextDependent(this.module, this.contextProvider.get());
    }
}
