/*
 * Supplies BulkDataTimestampUpdater, built by the module from the RealmDatabase binding and a
 * TimeSource; both inputs are drawn from their providers on every get(), so this factory holds no
 * instance of its own.
 */
package com.fendaria.follow.mobile.injection;

import com.fendaria.follow.database.realm.BulkDataTimestampUpdater;
import com.fendaria.follow.database.realm.RealmDatabase;
import app.time2.TimeSource;
import app.util.CoroutineUtilsKt;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DatabaseRepositoryFactory implements Factory<BulkDataTimestampUpdater> {
    private final FollowModule module;
    private final Provider<RealmDatabase> realmProvider;
    /**
     * Supplies the TimeSource handed to the module alongside the database.
     */
    private final Provider<TimeSource> dataProvider;

    public DatabaseRepositoryFactory(FollowModule followModule, Provider<RealmDatabase> provider, Provider<TimeSource> provider2) {
        this.module = followModule;
        this.realmProvider = provider;
        this.dataProvider = provider2;
    }

    @Override
    public BulkDataTimestampUpdater get() {
        FollowModule followModule = this.module;
        RealmDatabase realmDatabase = this.realmProvider.get();
        TimeSource timeSource = this.dataProvider.get();
        // Argument order is database first, time source second, as the module method declares.
        BulkDataTimestampUpdater provideBulkDataTimestampUpdater = followModule.provideBulkDataTimestampUpdater(realmDatabase, timeSource);
        CoroutineUtilsKt.checkNotNull(provideBulkDataTimestampUpdater, "Cannot return null from a non-@Nullable @Provides method");
        return provideBulkDataTimestampUpdater;
    }
}
