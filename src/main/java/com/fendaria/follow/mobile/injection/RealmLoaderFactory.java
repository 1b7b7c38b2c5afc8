/*
 * Passes the BulkDataPersistence binding through the module's registerBulkDataPersistence and
 * returns that same instance as BulkDataPersistence, unlike RealmCacheFactory, which registers via
 * registerBulkDataRepository and returns it as RepoRecord.
 */
package com.fendaria.follow.mobile.injection;

import com.fendaria.follow.database.realm.bulkdata.BulkDataPersistence;
import app.util.CoroutineUtilsKt;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class RealmLoaderFactory implements Factory<BulkDataPersistence> {
    private final FollowModule module;
    private final Provider<BulkDataPersistence> realmProvider;

    public RealmLoaderFactory(FollowModule followModule, Provider<BulkDataPersistence> provider) {
        this.module = followModule;
        this.realmProvider = provider;
    }

    @Override
    public BulkDataPersistence get() {
        FollowModule followModule = this.module;
        BulkDataPersistence bulkDataPersistence = this.realmProvider.get();
        // Called before the null check; whatever the module does with it, get() returns the
        // provider's object itself.
        followModule.registerBulkDataPersistence(bulkDataPersistence);
        CoroutineUtilsKt.checkNotNull(bulkDataPersistence, "Cannot return null from a non-@Nullable @Provides method");
        return bulkDataPersistence;
    }
}
