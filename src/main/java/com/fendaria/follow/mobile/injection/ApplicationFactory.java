/*
 * Supplies the Application binding: each get() pulls the instance from the wrapped provider, hands
 * it to the module's registerApplication, then returns that same instance.
 */
package com.fendaria.follow.mobile.injection;

import android.app.Application;

import app.util.CoroutineUtilsKt;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ApplicationFactory implements Factory<Application> {
    private final FollowModule module;
    private final Provider<Application> applicationProvider;

    public ApplicationFactory(FollowModule followModule, Provider<Application> provider) {
        this.module = followModule;
        this.applicationProvider = provider;
    }

    @Override
    public Application get() {
        FollowModule followModule = this.module;
        Application application = this.applicationProvider.get();
        // Nothing this call returns is used, so get() always hands back the exact object the
        // provider gave.
        followModule.registerApplication(application);
        CoroutineUtilsKt.checkNotNull(application, "Cannot return null from a non-@Nullable @Provides method");
        return application;
    }
}
