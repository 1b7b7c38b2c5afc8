/*
 * Exposes the BulkDataPersistence binding as a RepoRecord: the static provideRealmCache passes the
 * instance to the module's registerBulkDataRepository and returns that same object, and get()
 * feeds it the provider's value.
 */
package com.fendaria.follow.mobile.injection;

import com.fendaria.follow.database.realm.bulkdata.BulkDataPersistence;
import repo.data.RepoRecord;
import app.util.CoroutineUtilsKt;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class RealmCacheFactory implements Factory<RepoRecord> {
    private final FollowModule module;
    private final Provider<BulkDataPersistence> realmProvider;

    public RealmCacheFactory(FollowModule followModule, Provider<BulkDataPersistence> provider) {
        this.module = followModule;
        this.realmProvider = provider;
    }

    /**
     * Static so a caller holding a module and a BulkDataPersistence can use it without a factory;
     * returning the argument as RepoRecord compiles only because BulkDataPersistence is a
     * RepoRecord.
     */
    public static RepoRecord provideRealmCache(FollowModule followModule, BulkDataPersistence bulkDataPersistence) {
        followModule.registerBulkDataRepository(bulkDataPersistence);
        CoroutineUtilsKt.checkNotNull(bulkDataPersistence, "Cannot return null from a non-@Nullable @Provides method");
        return bulkDataPersistence;
    }

    @Override
    public RepoRecord get() {
        return provideRealmCache(this.module, this.realmProvider.get());
    }
}
