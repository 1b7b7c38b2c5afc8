/*
 * Supplies ShareServiceClient from a Context and the ShareServiceRepository binding through the
 * module's provideShareServiceClient. Each get() pulls both inputs, calls the module and returns
 * the null-checked client; nothing is cached here.
 */
package com.fendaria.follow.mobile.injection;

import android.content.Context;

import com.fendaria.common.service.core.api.ShareServiceRepository;
import app.share.upload.ShareServiceClient;
import app.util.CoroutineUtilsKt;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ShareRepositoryContextFactory implements Factory<ShareServiceClient> {
    private final FollowModule module;
    private final Provider<Context> contextProvider;
    /**
     * ShareRepositoryFactory in this package is a factory of ShareServiceRepository, built from
     * the RealmDatabase binding.
     */
    private final Provider<ShareServiceRepository> shareRepositoryProvider;

    public ShareRepositoryContextFactory(FollowModule module, Provider<Context> context, Provider<ShareServiceRepository> shareRepository) {
        this.module = module;
        this.contextProvider = context;
        this.shareRepositoryProvider = shareRepository;
    }

    @Override
    public ShareServiceClient get() {
        FollowModule module = this.module;
        Context context = this.contextProvider.get();
        ShareServiceRepository shareRepository = this.shareRepositoryProvider.get();
        // Arguments follow the module's parameter order: Context first, repository second.
        ShareServiceClient api = module.provideShareServiceClient(context, shareRepository);
        CoroutineUtilsKt.checkNotNull(api, "Cannot return null from a non-@Nullable @Provides method");
        return api;
    }
}
