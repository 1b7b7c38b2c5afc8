/*
 * Supplies a String-keyed KeyValue repository built by the module from the RealmDatabase binding;
 * each get() asks the provider for the database and hands it to provideKeyedRepository.
 */
package com.fendaria.follow.mobile.injection;

import com.fendaria.follow.database.realm.RealmDatabase;
import app.follow.sharing.KeyValue;
import app.maintenance.KeyedRepository;
import app.util.CoroutineUtilsKt;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CacheMapFactory implements Factory<KeyedRepository<String, KeyValue>> {
    private final FollowModule module;
    private final Provider<RealmDatabase> realmProvider;

    public CacheMapFactory(FollowModule followModule, Provider<RealmDatabase> provider) {
        this.module = followModule;
        this.realmProvider = provider;
    }

    @Override
    public KeyedRepository<String, KeyValue> get() {
        // Nothing is kept between calls, so every get() yields whatever the module returns for the
        // database instance it is given then.
        KeyedRepository<String, KeyValue> provideKeyedRepository = this.module.provideKeyedRepository(this.realmProvider.get());
        CoroutineUtilsKt.checkNotNull(provideKeyedRepository, "Cannot return null from a non-@Nullable @Provides method");
        return provideKeyedRepository;
    }
}
