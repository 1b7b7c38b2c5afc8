/*
 * Builds a new Sharers instance on each get call. Six providers feed the constructor in order, and
 * the seventh, the AppPathProvider, is set as a field afterwards through
 * SharerMapper.attachRepository. Several provider names do not match the types they supply, so the
 * argument order, not the names, ties each provider to its role.
 */
package app.sharer;

import app.sdk.AppPathProvider;
import app.follow.sharing.KeyValue;
import app.maintenance.DisplayRepository;
import app.maintenance.KeyedRepository;
import app.maintenance.Transaction;
import app.time2.TimeSource;
import com.fendaria.follow.core.api.FollowSubscriberService;

import javax.inject.Provider;

public final class SharerFactory implements dagger.internal.Factory {

  private final Provider<FollowSubscriberService> followSubscriberProvider;
  private final Provider<DisplayRepository> sharerStoreProvider;
  private final Provider<Transaction.TransactionProvider> settingsProvider;
  /**
   * Supplies the TimeSource, passed as the fourth Sharers constructor argument.
   */
  private final Provider<TimeSource> repositoryProvider;
  private final Provider<AnalyticsLogger> sharerCoreProvider;
  private final Provider<KeyedRepository<String, KeyValue>> cacheProvider;
  /**
   * Supplies the AppPathProvider, which Sharers does not take in its constructor.
   */
  private final Provider<AppPathProvider> repositoryHolderProvider;

  public SharerFactory(Provider<FollowSubscriberService> followSubscriberProvider, Provider<DisplayRepository> sharerStoreProvider, Provider<Transaction.TransactionProvider> settingsProvider, Provider<TimeSource> repositoryProvider, Provider<AnalyticsLogger> sharerCoreProvider, Provider<KeyedRepository<String, KeyValue>> cacheProvider, Provider<AppPathProvider> repositoryHolderProvider) {
    this.followSubscriberProvider = followSubscriberProvider;
    this.sharerStoreProvider = sharerStoreProvider;
    this.settingsProvider = settingsProvider;
    this.repositoryProvider = repositoryProvider;
    this.sharerCoreProvider = sharerCoreProvider;
    this.cacheProvider = cacheProvider;
    this.repositoryHolderProvider = repositoryHolderProvider;
  }

  @Override
  public Object get() {
    // The argument order must match the Sharers constructor: follow service, display repository,
    // transaction provider, time source, analytics logger, key-value cache.
    Sharers instance = new Sharers(followSubscriberProvider.get(), sharerStoreProvider.get(), settingsProvider.get(), repositoryProvider.get(), sharerCoreProvider.get(), cacheProvider.get());
    // The AppPathProvider is set after construction, so the instance is incomplete until this line runs.
    SharerMapper.attachRepository(instance, repositoryHolderProvider.get());
    return instance;

  }
}
