/*
 * Supplies the ShareServiceRepository binding by handing the RealmDatabase provider's instance to
 * the module's provideShareRepository. FollowSubscriberFactory and ShareRepositoryContextFactory
 * each take a provider of this type.
 */
package com.fendaria.follow.mobile.injection;

import com.fendaria.common.service.core.api.ShareServiceRepository;
import com.fendaria.follow.database.realm.RealmDatabase;
import app.util.CoroutineUtilsKt;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ShareRepositoryFactory implements Factory<ShareServiceRepository> {
    private final FollowModule module;
    private final Provider<RealmDatabase> realmProvider;

    public ShareRepositoryFactory(FollowModule followModule, Provider<RealmDatabase> provider) {
        this.module = followModule;
        this.realmProvider = provider;
    }

    @Override
    public ShareServiceRepository get() {
        // The database is resolved on each call and the module's result is returned after the
        // non-@Nullable check.
        ShareServiceRepository provideShareRepository = this.module.provideShareRepository(this.realmProvider.get());
        CoroutineUtilsKt.checkNotNull(provideShareRepository, "Cannot return null from a non-@Nullable @Provides method");
        return provideShareRepository;
    }
}
