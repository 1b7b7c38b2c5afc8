/*
 * Dagger factory that obtains an AlertSoundPlayer from FollowModule, feeding it the Context taken
 * from the context provider on every get call.
 */
package com.fendaria.follow.mobile.injection;

import android.content.Context;

import com.fendaria.follow.presentation.utils.AlertSoundPlayer;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferencesProvider implements Factory {
  private final FollowModule module;

  private final Provider<Context> contextProvider;

  public PreferencesProvider(FollowModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    AlertSoundPlayer alertSoundPlayer = module
        .provideAlertSoundPlayer(contextProvider.get());
    // Throws NullPointerException with this message if the module returns null, as the binding is
    // not marked nullable.
    dagger.internal.Preconditions.checkNotNull(alertSoundPlayer, "Cannot return null from a non-@Nullable @Provides method");
    return alertSoundPlayer;
  }
}
