/*
 * Creates a fresh OverviewStateStore on every get(), backed by whatever KeyedRepository the
 * provider returns at that call; the factory keeps no other state.
 */
package app.sharer;

import app.maintenance.KeyedRepository;
import app.follow.sharing.KeyValue;

import javax.inject.Provider;

public final class CacheReaderFactory implements dagger.internal.Factory {
    private final Provider<KeyedRepository<String, KeyValue>> keyedStoreProvider;

    public CacheReaderFactory(Provider<KeyedRepository<String, KeyValue>> keyedStoreProvider) {
        this.keyedStoreProvider = keyedStoreProvider;
    }

    @Override
    public Object get() {
        return new OverviewStateStore(keyedStoreProvider.get());
    }
}
