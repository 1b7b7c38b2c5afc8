/*
 * Supplies PruneSharerEmitter from the module's no-argument providePruneSharerEmitter; the factory
 * holds only the module, so every get() calls the module again and returns its result once the
 * non-@Nullable check has run.
 */
package com.fendaria.follow.mobile.injection;

import com.fendaria.follow.presentation.pruning.PruneSharerEmitter;
import app.util.CoroutineUtilsKt;

import dagger.internal.Factory;

public final class PresentationSettingsFactory implements Factory<PruneSharerEmitter> {
    private final FollowModule module;

    public PresentationSettingsFactory(FollowModule followModule) {
        this.module = followModule;
    }

    @Override
    public PruneSharerEmitter get() {
        PruneSharerEmitter providePruneSharerEmitter = this.module.providePruneSharerEmitter();
        CoroutineUtilsKt.checkNotNull(providePruneSharerEmitter, "Cannot return null from a non-@Nullable @Provides method");
        return providePruneSharerEmitter;
    }
}
