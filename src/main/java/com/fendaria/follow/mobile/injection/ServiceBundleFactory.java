/*
 * Supplies BulkUploader through AppModule's provideBulkDataService from three bindings: a
 * RepoRecord, a ShareServiceClient and a CleanupStep. Each get() resolves them in that order,
 * passes them in the same order and returns the null-checked result without caching it.
 */
package com.fendaria.follow.mobile.injection;

import app.maintenance.CleanupStep;
import app.share.upload.BulkUploader;
import app.share.upload.ShareServiceClient;
import repo.data.RepoRecord;
import app.util.CoroutineUtilsKt;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ServiceBundleFactory implements Factory<BulkUploader> {
    private final AppModule module;
    /**
     * RealmCacheFactory in this package is a factory that yields a RepoRecord, which is a
     * BulkDataPersistence returned under that type.
     */
    private final Provider<RepoRecord> realmProvider;
    private final Provider<ShareServiceClient> shareRepositoryProvider;
    /**
     * Supplies the CleanupStep, the third argument to provideBulkDataService.
     */
    private final Provider<CleanupStep> gsonProvider;

    public ServiceBundleFactory(AppModule appModule, Provider<RepoRecord> provider, Provider<ShareServiceClient> provider2, Provider<CleanupStep> provider3) {
        this.module = appModule;
        this.realmProvider = provider;
        this.shareRepositoryProvider = provider2;
        this.gsonProvider = provider3;
    }

    @Override
    public BulkUploader get() {
        AppModule appModule = this.module;
        RepoRecord repoRecord = this.realmProvider.get();
        ShareServiceClient shareServiceClient = this.shareRepositoryProvider.get();
        CleanupStep cleanupStep = this.gsonProvider.get();
        BulkUploader provideBulkDataService = appModule.provideBulkDataService(repoRecord, shareServiceClient, cleanupStep);
        CoroutineUtilsKt.checkNotNull(provideBulkDataService, "Cannot return null from a non-@Nullable @Provides method");
        return provideBulkDataService;
    }
}
