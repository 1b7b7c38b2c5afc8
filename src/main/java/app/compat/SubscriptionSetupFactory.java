/*
 * Builds a new AppCompatManager on every get(), taking each of its six dependencies from a
 * Provider at that moment rather than when the factory is built. The factory holds only the
 * providers, so whether managers share dependencies depends on what each provider returns.
 */
package app.compat;

import com.fendaria.common.service.core.model.RuntimeInformation;

import app.sharer.AppConfig;
import app.maintenance.KeyedRepository;
import app.follow.sharing.KeyValue;
import app.time2.TimeSource;
import app.sdk.AnalyticsProvider;

import javax.inject.Provider;

public final class SubscriptionSetupFactory implements dagger.internal.Factory {
    private final Provider<AppCompatApi> helperProvider;

    private final Provider<AppConfig> endpointProvider;

    private final Provider<RuntimeInformation> runtimeInfoProvider;

    private final Provider<KeyedRepository<String, KeyValue>> keyedStoreProvider;

    /**
     * Supplies the TimeSource, which is the fifth argument to AppCompatManager.
     */
    private final Provider<TimeSource> legalTermsProvider;

    /**
     * Supplies the AnalyticsProvider, which is the sixth and last argument to AppCompatManager.
     */
    private final Provider<AnalyticsProvider> credentialsProvider;

    public SubscriptionSetupFactory(Provider<AppCompatApi> helperProvider, Provider<AppConfig> endpointProvider, Provider<RuntimeInformation> runtimeInfoProvider, Provider<KeyedRepository<String, KeyValue>> keyedStoreProvider, Provider<TimeSource> legalTermsProvider, Provider<AnalyticsProvider> credentialsProvider) {
        this.helperProvider = helperProvider;
        this.endpointProvider = endpointProvider;
        this.runtimeInfoProvider = runtimeInfoProvider;
        this.keyedStoreProvider = keyedStoreProvider;
        this.legalTermsProvider = legalTermsProvider;
        this.credentialsProvider = credentialsProvider;
    }

    @Override
    public Object get() {
        // The providers are queried left to right in constructor order, once per get() call.
        return new AppCompatManager(helperProvider.get(), endpointProvider.get(), runtimeInfoProvider.get(), keyedStoreProvider.get(), legalTermsProvider.get(), credentialsProvider.get());
    }
}
