package app.sharer;

import com.fendaria.follow.core.api.FollowSubscriberService;

import app.maintenance.KeyedRepository;
import app.follow.sharing.KeyValue;

import javax.inject.Provider;

/**
 * Every get() builds a new InvitationManager, taking each dependency from its provider
 * at call time. The providers are passed in the order the manager's constructor expects.
 */
public final class FollowSessionFactory implements dagger.internal.Factory {
    private final Provider<FollowSubscriberService> subscriberServiceProvider;

    private final Provider<KeyedRepository<String, KeyValue>> keyedStoreProvider;

    private final Provider<AnalyticsLogger> accountSettingsProvider;

    public FollowSessionFactory(Provider<FollowSubscriberService> subscriberServiceProvider, Provider<KeyedRepository<String, KeyValue>> keyedStoreProvider, Provider<AnalyticsLogger> accountSettingsProvider) {
        this.subscriberServiceProvider = subscriberServiceProvider;
        this.keyedStoreProvider = keyedStoreProvider;
        this.accountSettingsProvider = accountSettingsProvider;
    }

    @Override
    public Object get() {
        return new InvitationManager(subscriberServiceProvider.get(), keyedStoreProvider.get(), accountSettingsProvider.get());
    }
}
