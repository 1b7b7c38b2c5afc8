/*
 * Turns the AppConfig binding into FendariaLegalServices through the module's
 * provideLegalServices. The config is obtained and passed in one expression, and the module's
 * result is null-checked before it is returned.
 */
package com.fendaria.follow.mobile.injection;

import com.fendaria.WebAPI.legal.FendariaLegalServices;
import app.sharer.AppConfig;
import app.util.CoroutineUtilsKt;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds FendariaLegalServices from the AppConfig binding, which is resolved on every get().
 */
public final class LegalServicesFactory implements Factory<FendariaLegalServices> {
    private final FollowModule module;
    /**
     * Source of the AppConfig handed to provideLegalServices; DatabaseFactory in this package is a
     * factory for that type.
     */
    private final Provider<AppConfig> dataProvider;

    public LegalServicesFactory(FollowModule followModule, Provider<AppConfig> provider) {
        this.module = followModule;
        this.dataProvider = provider;
    }

    @Override
    public FendariaLegalServices get() {
        FendariaLegalServices provideLegalServices = this.module.provideLegalServices(this.dataProvider.get());
        CoroutineUtilsKt.checkNotNull(provideLegalServices, "Cannot return null from a non-@Nullable @Provides method");
        return provideLegalServices;
    }
}
