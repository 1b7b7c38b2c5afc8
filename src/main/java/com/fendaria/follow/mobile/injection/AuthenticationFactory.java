/*
 * Supplies the Sharers binding by passing the provider's instance through the module's
 * registerSharers and returning that same instance on each get().
 */
package com.fendaria.follow.mobile.injection;

import app.sharer.Sharers;
import app.util.CoroutineUtilsKt;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AuthenticationFactory implements Factory<Sharers> {
    private final FollowModule module;
    private final Provider<Sharers> authProvider;

    public AuthenticationFactory(FollowModule followModule, Provider<Sharers> provider) {
        this.module = followModule;
        this.authProvider = provider;
    }

    @Override
    public Sharers get() {
        FollowModule followModule = this.module;
        Sharers sharers = this.authProvider.get();
        // Runs before the null check, so the module sees the value first; the object returned is
        // the provider's, not one built here.
        followModule.registerSharers(sharers);
        CoroutineUtilsKt.checkNotNull(sharers, "Cannot return null from a non-@Nullable @Provides method");
        return sharers;
    }
}
