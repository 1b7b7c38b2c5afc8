/*
 * Supplies the RealmDatabase binding by handing the provider's Context to the module's
 * provideRealmDatabase on each get(). Factories here that take a RealmDatabase provider include
 * CacheMapFactory, DatabaseRepositoryFactory, RealmDataFactory and ShareRepositoryFactory.
 */
package com.fendaria.follow.mobile.injection;

import android.content.Context;

import com.fendaria.follow.database.realm.RealmDatabase;
import app.util.CoroutineUtilsKt;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class RealmContextFactory implements Factory<RealmDatabase> {
    private final FollowModule module;
    private final Provider<Context> contextProvider;

    public RealmContextFactory(FollowModule followModule, Provider<Context> provider) {
        this.module = followModule;
        this.contextProvider = provider;
    }

    @Override
    public RealmDatabase get() {
        // The module's result is returned as is after the null check.
        RealmDatabase provideRealmDatabase = this.module.provideRealmDatabase(this.contextProvider.get());
        CoroutineUtilsKt.checkNotNull(provideRealmDatabase, "Cannot return null from a non-@Nullable @Provides method");
        return provideRealmDatabase;
    }
}
