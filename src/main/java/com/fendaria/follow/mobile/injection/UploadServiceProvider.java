/*
 * Dagger factory for an AnalyticsManager: get resolves a Context, an ActivityProvider and a
 * BulkDataUtil from its three providers and hands them, with the module, to the static
 * provideUploadScheduler. That static method holds the actual construction and null check, so code
 * that already has the three values can call it without a factory instance.
 */
package com.fendaria.follow.mobile.injection;

import android.content.Context;

import app.sharer.AnalyticsManager;
import com.fendaria.follow.presentation.notification.ActivityProvider;
import com.fendaria.follow.presentation.utils.bulkdata.BulkDataUtil;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class UploadServiceProvider implements Factory {
  private final FollowModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ActivityProvider> settingsProvider;

  private final Provider<BulkDataUtil> bulkDataUtilProvider;

  public UploadServiceProvider(FollowModule module,
      Provider<Context> contextProvider, Provider<ActivityProvider> settingsProvider,
      Provider<BulkDataUtil> bulkDataUtilProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.bulkDataUtilProvider = bulkDataUtilProvider;
  }

  @Override
  public Object get() {
    // Providers are queried in argument order: context first, then settings, then bulk data.
    return provideUploadScheduler(module, contextProvider.get(), settingsProvider.get(), bulkDataUtilProvider.get());
  }

  public static AnalyticsManager provideUploadScheduler(FollowModule instance,
      Context context, ActivityProvider settings, BulkDataUtil bulkDataUtil) {
    AnalyticsManager analyticsManager = instance
        .provideAnalyticsManager(context, settings, bulkDataUtil);
    // A null manager from the module triggers NullPointerException here instead of being returned.
    dagger.internal.Preconditions.checkNotNull(analyticsManager, "Cannot return null from a non-@Nullable @Provides method");
    return analyticsManager;
  }
}
