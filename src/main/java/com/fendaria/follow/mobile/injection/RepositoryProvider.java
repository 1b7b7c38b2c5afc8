/*
 * Dagger factory building a DisplayRepository through FollowModule from a RealmDatabase and an
 * AppExecutors, each fetched from its provider at call time. Nothing is cached here, so each get
 * asks both providers and the module again.
 */
package com.fendaria.follow.mobile.injection;

import com.fendaria.follow.database.realm.RealmDatabase;

import app.maintenance.DisplayRepository;
import app.sdk.AppExecutors;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class RepositoryProvider implements Factory {
  private final FollowModule module;

  private final Provider<RealmDatabase> realmProvider;

  private final Provider<AppExecutors> configProvider;

  public RepositoryProvider(FollowModule module,
      Provider<RealmDatabase> realmProvider, Provider<AppExecutors> configProvider) {
    this.module = module;
    this.realmProvider = realmProvider;
    this.configProvider = configProvider;
  }

  @Override
  public Object get() {
    // Arguments are evaluated left to right, so the database provider runs before the executors
    // provider.
    DisplayRepository displayRepository = module
        .provideDisplayRepository(realmProvider.get(), configProvider.get());
    // Null from the module raises NullPointerException here rather than being returned.
    dagger.internal.Preconditions.checkNotNull(displayRepository, "Cannot return null from a non-@Nullable @Provides method");
    return displayRepository;
  }
}
