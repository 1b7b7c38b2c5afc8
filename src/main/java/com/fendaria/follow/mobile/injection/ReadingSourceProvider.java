/*
 * Dagger factory producing an AnalyticsProvider: each get pulls a BulkDataUtil from its provider
 * and passes it to FollowModule.provideAnalyticsProvider, with no caching here.
 */
package com.fendaria.follow.mobile.injection;

import com.fendaria.follow.presentation.utils.bulkdata.BulkDataUtil;

import app.sdk.AnalyticsProvider;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReadingSourceProvider implements Factory {
  private final FollowModule module;

  private final Provider<BulkDataUtil> bulkDataUtilProvider;

  public ReadingSourceProvider(FollowModule module,
      Provider<BulkDataUtil> bulkDataUtilProvider) {
    this.module = module;
    this.bulkDataUtilProvider = bulkDataUtilProvider;
  }

  @Override
  public Object get() {
    AnalyticsProvider analyticsProvider = module
        .provideAnalyticsProvider(bulkDataUtilProvider.get());
    // A null result from the module stops here with a NullPointerException instead of reaching the
    // consumer.
    dagger.internal.Preconditions.checkNotNull(analyticsProvider, "Cannot return null from a non-@Nullable @Provides method");
    return analyticsProvider;
  }
}
