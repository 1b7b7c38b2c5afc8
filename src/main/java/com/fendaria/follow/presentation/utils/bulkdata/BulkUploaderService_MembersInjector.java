/*
 * Fills the appExecutors and bulkDataUtil fields of an existing BulkUploaderService for Dagger
 * field injection. injectMembers resolves each provider once per call and writes the values
 * through the static inject methods, which can also be called on their own. The fields must be
 * visible from this package for these direct assignments to compile.
 */
package com.fendaria.follow.presentation.utils.bulkdata;

import app.sdk.AppExecutors;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BulkUploaderService_MembersInjector implements MembersInjector<BulkUploaderService> {
  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<BulkDataUtil> bulkDataUtilProvider;

  public BulkUploaderService_MembersInjector(Provider<AppExecutors> appExecutorsProvider,
      Provider<BulkDataUtil> bulkDataUtilProvider) {
    this.appExecutorsProvider = appExecutorsProvider;
    this.bulkDataUtilProvider = bulkDataUtilProvider;
  }

  public static MembersInjector<BulkUploaderService> create(
      Provider<AppExecutors> appExecutorsProvider, Provider<BulkDataUtil> bulkDataUtilProvider) {
    return new BulkUploaderService_MembersInjector(appExecutorsProvider, bulkDataUtilProvider);
  }

  @Override
  public void injectMembers(BulkUploaderService instance) {
    // Executors are assigned before the util, and each call resolves fresh values from the
    // providers and overwrites whatever the fields held before.
    injectAppExecutors(instance, appExecutorsProvider.get());
    injectBulkDataUtil(instance, bulkDataUtilProvider.get());
  }

  public static void injectAppExecutors(BulkUploaderService instance, AppExecutors appExecutors) {
    instance.appExecutors = appExecutors;
  }

  public static void injectBulkDataUtil(BulkUploaderService instance,
      BulkDataUtil bulkDataUtil) {
    instance.bulkDataUtil = bulkDataUtil;
  }
}
