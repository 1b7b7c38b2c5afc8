/*
 * Creates a new LegalAgreementsManager on every get() from the share-service repository, the
 * legal-services client and the keyed store, each fetched from its provider at call time. Nothing
 * is cached here.
 */
package app.sharer;

import com.fendaria.WebAPI.legal.FendariaLegalServices;
import com.fendaria.common.service.core.api.ShareServiceRepository;

import app.maintenance.KeyedRepository;
import app.follow.sharing.KeyValue;

import javax.inject.Provider;

public final class LegalSessionFactory implements dagger.internal.Factory {
    private final Provider<ShareServiceRepository> repositoryProvider;

    private final Provider<FendariaLegalServices> legalServicesProvider;

    private final Provider<KeyedRepository<String, KeyValue>> keyedStoreProvider;

    public LegalSessionFactory(Provider<ShareServiceRepository> repositoryProvider, Provider<FendariaLegalServices> legalServicesProvider, Provider<KeyedRepository<String, KeyValue>> keyedStoreProvider) {
        this.repositoryProvider = repositoryProvider;
        this.legalServicesProvider = legalServicesProvider;
        this.keyedStoreProvider = keyedStoreProvider;
    }

    @Override
    public Object get() {
        // Arguments go in constructor order: repository, legal services, then keyed store.
        return new LegalAgreementsManager(repositoryProvider.get(), legalServicesProvider.get(), keyedStoreProvider.get());
    }
}
