/*
 * Builds the BulkDataPersistence binding from three inputs, the RealmDatabase, a Gson and a
 * TimeSource, via the module's provideBulkDataPersistence. Each get() resolves all three providers
 * anew and returns a null-checked module result, so this factory keeps no instance.
 */
package com.fendaria.follow.mobile.injection;

import com.fendaria.follow.database.realm.RealmDatabase;
import com.fendaria.follow.database.realm.bulkdata.BulkDataPersistence;
import app.time2.TimeSource;
import app.util.CoroutineUtilsKt;
import com.google.gson.Gson;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class RealmDataFactory implements Factory<BulkDataPersistence> {
    private final FollowModule module;
    private final Provider<RealmDatabase> realmProvider;
    private final Provider<Gson> gsonProvider;
    /**
     * Supplies the TimeSource, the third argument to provideBulkDataPersistence.
     */
    private final Provider<TimeSource> dataProvider;

    public RealmDataFactory(FollowModule followModule, Provider<RealmDatabase> provider, Provider<Gson> provider2, Provider<TimeSource> provider3) {
        this.module = followModule;
        this.realmProvider = provider;
        this.gsonProvider = provider2;
        this.dataProvider = provider3;
    }

    @Override
    public BulkDataPersistence get() {
        FollowModule followModule = this.module;
        // Inputs are read in the module's parameter order: database, Gson, then time source.
        RealmDatabase realmDatabase = this.realmProvider.get();
        Gson gson = this.gsonProvider.get();
        TimeSource timeSource = this.dataProvider.get();
        BulkDataPersistence provideBulkDataPersistence = followModule.provideBulkDataPersistence(realmDatabase, gson, timeSource);
        CoroutineUtilsKt.checkNotNull(provideBulkDataPersistence, "Cannot return null from a non-@Nullable @Provides method");
        return provideBulkDataPersistence;
    }
}
