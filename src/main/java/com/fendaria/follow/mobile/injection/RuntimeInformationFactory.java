/*
 * Supplies RuntimeInformation built by the module's provideRuntimeInformation from a Context and
 * the AppConfig binding, both fetched anew on every get().
 */
package com.fendaria.follow.mobile.injection;

import android.content.Context;

import app.sharer.AppConfig;
import app.util.CoroutineUtilsKt;
import com.fendaria.common.service.core.model.RuntimeInformation;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class RuntimeInformationFactory implements Factory<RuntimeInformation> {
    private final FollowModule module;
    private final Provider<Context> contextProvider;
    /**
     * Source of the AppConfig, the second argument; DatabaseFactory in this package is a factory
     * producing that type.
     */
    private final Provider<AppConfig> dataProvider;

    public RuntimeInformationFactory(FollowModule module, Provider<Context> provider, Provider<AppConfig> provider2) {
        this.module = module;
        this.contextProvider = provider;
        this.dataProvider = provider2;
    }

    @Override
    public RuntimeInformation get() {
        FollowModule followModule = this.module;
        Context context = this.contextProvider.get();
        AppConfig appConfig = this.dataProvider.get();
        // The module's result goes through the non-@Nullable check and is returned without being
        // kept.
        RuntimeInformation provideRuntimeInformation = followModule.provideRuntimeInformation(context, appConfig);
        CoroutineUtilsKt.checkNotNull(provideRuntimeInformation, "Cannot return null from a non-@Nullable @Provides method");
        return provideRuntimeInformation;
    }
}
