/*
 * Builds BulkDataUtil objects for Dagger's dependency graph from nine providers, one for each
 * constructor argument. The constructor and create only store the providers. get hands them to
 * provideInstance, which resolves each provider and passes the results in constructor order to a
 * new BulkDataUtil. newBulkDataUtil skips providers and takes dependencies that are already
 * resolved. Every call to get constructs a new BulkDataUtil, and the factory itself keeps no
 * instance.
 */
package com.fendaria.follow.presentation.utils.bulkdata;

import android.content.Context;

import app.share.upload.BulkUploader;
import app.maintenance.DisplayRepository;
import app.maintenance.KeyedRepository;
import app.sharer.AppConfig;

import app.sdk.AppExecutors;

import app.sharer.AccountStatus;

import app.time2.TimeSource;

import app.follow.sharing.KeyValue;

import repo.data.RepoRecord;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BulkDataUtil_Factory implements Factory<BulkDataUtil> {
  /**
   * Providers are held unresolved: none of their get methods runs until get or provideInstance is
   * called, so each dependency is produced per request.
   */
  private final Provider<BulkUploader> bulkDataServiceProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<AccountStatus> accountStatusProvider;

  private final Provider<Context> contextProvider;

  private final Provider<AppConfig> appConfigProvider;

  private final Provider<TimeSource> timeSourceProvider;

  /**
   * Supplies a repository keyed by String with KeyValue entries, passed as the seventh
   * BulkDataUtil argument.
   */
  private final Provider<KeyedRepository<String, KeyValue>> keyValueRepositoryProvider;

  private final Provider<RepoRecord> bulkDataRepositoryProvider;

  private final Provider<DisplayRepository> sharerRepositoryProvider;

  /**
   * Argument order here, in create and in provideInstance is the same positional sequence of nine
   * values, so reordering one without the others would hand dependencies to the wrong slots.
   */
  public BulkDataUtil_Factory(Provider<BulkUploader> bulkDataServiceProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<AccountStatus> accountStatusProvider, Provider<Context> contextProvider,
      Provider<AppConfig> appConfigProvider, Provider<TimeSource> timeSourceProvider,
      Provider<KeyedRepository<String, KeyValue>> keyValueRepositoryProvider,
      Provider<RepoRecord> bulkDataRepositoryProvider,
      Provider<DisplayRepository> sharerRepositoryProvider) {
    this.bulkDataServiceProvider = bulkDataServiceProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.accountStatusProvider = accountStatusProvider;
    this.contextProvider = contextProvider;
    this.appConfigProvider = appConfigProvider;
    this.timeSourceProvider = timeSourceProvider;
    this.keyValueRepositoryProvider = keyValueRepositoryProvider;
    this.bulkDataRepositoryProvider = bulkDataRepositoryProvider;
    this.sharerRepositoryProvider = sharerRepositoryProvider;
  }

  @Override
  public BulkDataUtil get() {
    // Delegates to the static path so that get and direct callers of provideInstance construct the
    // object in exactly the same way.
    return provideInstance(bulkDataServiceProvider, appExecutorsProvider, accountStatusProvider, contextProvider, appConfigProvider, timeSourceProvider, keyValueRepositoryProvider, bulkDataRepositoryProvider, sharerRepositoryProvider);
  }

  /**
   * Same result as calling the constructor, offered as a static entry point that takes the
   * identical nine providers.
   */
  public static BulkDataUtil_Factory create(
      Provider<BulkUploader> bulkDataServiceProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<AccountStatus> accountStatusProvider, Provider<Context> contextProvider,
      Provider<AppConfig> appConfigProvider, Provider<TimeSource> timeSourceProvider,
      Provider<KeyedRepository<String, KeyValue>> keyValueRepositoryProvider,
      Provider<RepoRecord> bulkDataRepositoryProvider,
      Provider<DisplayRepository> sharerRepositoryProvider) {
    return new BulkDataUtil_Factory(bulkDataServiceProvider, appExecutorsProvider, accountStatusProvider, contextProvider, appConfigProvider, timeSourceProvider, keyValueRepositoryProvider, bulkDataRepositoryProvider, sharerRepositoryProvider);
  }

  /**
   * Forwards the given instances unchanged to the BulkDataUtil constructor and makes no provider
   * calls.
   */
  public static BulkDataUtil newBulkDataUtil(BulkUploader bulkDataService,
      AppExecutors appExecutors, AccountStatus accountStatus, Context context, AppConfig appConfig,
      TimeSource timeSource, KeyedRepository<String, KeyValue> keyValueRepository,
      RepoRecord bulkDataRepository, DisplayRepository sharerRepository) {
    return new BulkDataUtil(bulkDataService, appExecutors, accountStatus, context, appConfig, timeSource, keyValueRepository, bulkDataRepository, sharerRepository);
  }

  public static BulkDataUtil provideInstance(
      Provider<BulkUploader> bulkDataServiceProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<AccountStatus> accountStatusProvider, Provider<Context> contextProvider,
      Provider<AppConfig> appConfigProvider, Provider<TimeSource> timeSourceProvider,
      Provider<KeyedRepository<String, KeyValue>> keyValueRepositoryProvider,
      Provider<RepoRecord> bulkDataRepositoryProvider,
      Provider<DisplayRepository> sharerRepositoryProvider) {
    // Java evaluates arguments left to right, so providers are resolved in the listed order: if
    // one throws, the later ones are never asked, and a null result goes straight into the
    // constructor.
    return new BulkDataUtil(bulkDataServiceProvider.get(), appExecutorsProvider.get(), accountStatusProvider.get(), contextProvider.get(), appConfigProvider.get(), timeSourceProvider.get(), keyValueRepositoryProvider.get(), bulkDataRepositoryProvider.get(), sharerRepositoryProvider.get());
  }
}
