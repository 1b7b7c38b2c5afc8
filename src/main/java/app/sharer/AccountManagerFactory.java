/*
 * Supplies AccountManager to the dependency graph: the constructor stores seven providers, and
 * get() asks each for one value and hands the results to AccountManager's constructor. The factory
 * keeps no instance itself, so sharing is decided by whoever wraps it; DaggerFollowComponent wraps
 * it with DoubleCheck, so there the construction runs once per component.
 */
package app.sharer;

import com.fendaria.common.service.core.api.ShareServiceRepository;
import com.fendaria.follow.core.api.FollowSubscriberService;
import app.follow.sharing.KeyValue;
import app.maintenance.KeyedRepository;

import javax.inject.Provider;

/**
 * Builds a new AccountManager on every get() call, and all seven providers are resolved each time.
 */
public final class AccountManagerFactory implements dagger.internal.Factory {

  private final Provider<AppConfig> appConfigProvider;

  private final Provider<ShareServiceRepository> shareServiceRepositoryProvider;

  private final Provider<FollowSubscriberService> followSubscriberProvider;

  /**
   * The String-keyed KeyValue store; in DaggerFollowComponent it is the single repository that
   * many other objects also receive.
   */
  private final Provider<KeyedRepository<String, KeyValue>> keyValueRepositoryProvider;

  private final Provider<NotificationManager2> notificationManagerProvider;

  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  private final Provider<AccountStatus> accountStatusProvider;

  /**
   * Providers are only stored here, not called, so a null provider fails only when get() reaches
   * it.
   */
  public AccountManagerFactory(Provider<AppConfig> appConfigProvider, Provider<ShareServiceRepository> shareServiceRepositoryProvider, Provider<FollowSubscriberService> followSubscriberProvider, Provider<KeyedRepository<String, KeyValue>> keyValueRepositoryProvider, Provider<NotificationManager2> notificationManagerProvider, Provider<AnalyticsLogger> analyticsLoggerProvider, Provider<AccountStatus> accountStatusProvider) {
    this.appConfigProvider = appConfigProvider;
    this.shareServiceRepositoryProvider = shareServiceRepositoryProvider;
    this.followSubscriberProvider = followSubscriberProvider;
    this.keyValueRepositoryProvider = keyValueRepositoryProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
    this.accountStatusProvider = accountStatusProvider;
  }

  /**
   * Typed Object because the raw dagger.internal.Factory is implemented; the component keeps it as
   * a Provider<AccountManager> with unchecked warnings suppressed.
   */
  @Override
  public Object get() {
    // Arguments are positional and must follow AccountManager's constructor order. AccountStatus
    // comes from its own provider, so whether it is shared depends on that provider's scope.
    return new AccountManager(appConfigProvider.get(), shareServiceRepositoryProvider.get(), followSubscriberProvider.get(), keyValueRepositoryProvider.get(), notificationManagerProvider.get(), analyticsLoggerProvider.get(), accountStatusProvider.get());
  }
}
