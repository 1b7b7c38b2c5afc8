/*
 * Dagger factory yielding a Transaction.TransactionProvider built by FollowModule from the
 * RealmDatabase that realmProvider supplies; every get repeats both calls.
 */
package com.fendaria.follow.mobile.injection;

import com.fendaria.follow.database.realm.RealmDatabase;

import app.maintenance.Transaction;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class RealmSessionProvider implements Factory {
  private final FollowModule module;

  private final Provider<RealmDatabase> realmProvider;

  public RealmSessionProvider(FollowModule module,
      Provider<RealmDatabase> realmProvider) {
    this.module = module;
    this.realmProvider = realmProvider;
  }

  @Override
  public Object get() {
    Transaction.TransactionProvider transaction = module
        .provideTransactionProvider(realmProvider.get());
    // Rejects a null module result with NullPointerException, so callers always receive a non-null
    // value.
    dagger.internal.Preconditions.checkNotNull(transaction, "Cannot return null from a non-@Nullable @Provides method");
    return transaction;
  }
}
