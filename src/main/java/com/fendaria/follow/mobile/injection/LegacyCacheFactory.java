/*
 * Supplies AppExecutors from the module's no-argument provideAppExecutors; each get() asks the
 * module again and returns its result after the non-@Nullable check, with nothing cached in the
 * factory.
 */
package com.fendaria.follow.mobile.injection;

import app.sdk.AppExecutors;
import app.util.CoroutineUtilsKt;

import dagger.internal.Factory;

public final class LegacyCacheFactory implements Factory<AppExecutors> {
    private final FollowModule module;

    public LegacyCacheFactory(FollowModule followModule) {
        this.module = followModule;
    }

    @Override
    public AppExecutors get() {
        AppExecutors provideAppExecutors = this.module.provideAppExecutors();
        CoroutineUtilsKt.checkNotNull(provideAppExecutors, "Cannot return null from a non-@Nullable @Provides method");
        return provideAppExecutors;
    }
}
