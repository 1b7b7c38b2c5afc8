/*
 * Supplies the Gson binding straight from the module's provideGson, which takes no inputs, so this
 * factory has no providers to resolve and each get() calls the module again.
 */
package com.fendaria.follow.mobile.injection;

import app.util.CoroutineUtilsKt;
import com.google.gson.Gson;

import dagger.internal.Factory;

public final class GsonFactory implements Factory<Gson> {
    private final FollowModule module;

    public GsonFactory(FollowModule followModule) {
        this.module = followModule;
    }

    @Override
    public Gson get() {
        Gson provideGson = this.module.provideGson();
        CoroutineUtilsKt.checkNotNull(provideGson, "Cannot return null from a non-@Nullable @Provides method");
        return provideGson;
    }
}
