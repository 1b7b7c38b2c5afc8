/*
 * Turns a Context into the OkHttpClient binding by calling the module's provideOkHttpClient on
 * every get(); nothing in this class keeps the client between calls.
 */
package com.fendaria.follow.mobile.injection;

import android.content.Context;

import app.util.CoroutineUtilsKt;

import dagger.internal.Factory;
import okhttp3.OkHttpClient;
import javax.inject.Provider;

/**
 * Supplies the OkHttpClient binding from Context through provideOkHttpClient; DataRepositoryFactory
 * takes this binding.
 */
public final class SettingsFactory implements Factory<OkHttpClient> {
    private final FollowModule module;
    private final Provider<Context> contextProvider;

    public SettingsFactory(FollowModule followModule, Provider<Context> provider) {
        this.module = followModule;
        this.contextProvider = provider;
    }

    @Override
    public OkHttpClient get() {
        // The Context is fetched and passed in one expression; the client is returned unchanged
        // after the null check.
        OkHttpClient okHttpClient = this.module.provideOkHttpClient(this.contextProvider.get());
        CoroutineUtilsKt.checkNotNull(okHttpClient, "Cannot return null from a non-@Nullable @Provides method");
        return okHttpClient;
    }
}
