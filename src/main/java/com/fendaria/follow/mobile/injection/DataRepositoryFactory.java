package com.fendaria.follow.mobile.injection;

import com.fendaria.follow.mobile.ShareServerConfig;
import app.compat.AppCompatApi;
import app.util.CoroutineUtilsKt;
import com.google.gson.Gson;

import dagger.internal.Factory;
import okhttp3.OkHttpClient;
import javax.inject.Provider;

/**
 * Supplies AppCompatApi through provideAppCompatApi from an OkHttpClient, a Gson and the ShareServerConfig
 * binding.
 */
public final class DataRepositoryFactory implements Factory<AppCompatApi> {
    private final FollowModule module;
    private final Provider<OkHttpClient> executorProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<ShareServerConfig> mobileProvider;

    public DataRepositoryFactory(FollowModule followModule, Provider<OkHttpClient> provider, Provider<Gson> provider2, Provider<ShareServerConfig> provider3) {
        this.module = followModule;
        this.executorProvider = provider;
        this.gsonProvider = provider2;
        this.mobileProvider = provider3;
    }

    @Override
    public AppCompatApi get() {
        // All three inputs are pulled from their providers on every get(). They are passed in the
        // module's parameter order: OkHttpClient, Gson, ShareServerConfig.
        FollowModule followModule = this.module;
        OkHttpClient executor = this.executorProvider.get();
        Gson gson = this.gsonProvider.get();
        ShareServerConfig shareServerConfig = this.mobileProvider.get();
        AppCompatApi provideAppCompatApi = followModule.provideAppCompatApi(executor, gson, shareServerConfig);
        // A null from the module is reported against this non-@Nullable binding.
        CoroutineUtilsKt.checkNotNull(provideAppCompatApi, "Cannot return null from a non-@Nullable @Provides method");
        return provideAppCompatApi;
    }
}
