/*
 * Dagger factory that builds a new AccountStatus on every get call. It takes a share service
 * repository and a string-keyed KeyValue repository from their providers, so any sharing or
 * scoping of those instances comes from the providers.
 */
package app.sharer;

import com.fendaria.common.service.core.api.ShareServiceRepository;
import app.maintenance.KeyedRepository;
import app.follow.sharing.KeyValue;

import javax.inject.Provider;

public final class ShareSessionFactory implements dagger.internal.Factory {

  private final Provider<ShareServiceRepository> shareServiceRepositoryProvider;

  private final Provider<KeyedRepository<String, KeyValue>> keyValueRepositoryProvider;

  public ShareSessionFactory(Provider<ShareServiceRepository> shareServiceRepositoryProvider, Provider<KeyedRepository<String, KeyValue>> keyValueRepositoryProvider) {
    this.shareServiceRepositoryProvider = shareServiceRepositoryProvider;
    this.keyValueRepositoryProvider = keyValueRepositoryProvider;
  }

  @Override
  public Object get() {
    // The raw Factory type makes get return Object, so callers must cast the result to
    // AccountStatus.
    return new AccountStatus(shareServiceRepositoryProvider.get(), keyValueRepositoryProvider.get());
  }
}
