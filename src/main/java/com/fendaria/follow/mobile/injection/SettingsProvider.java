/*
 * Dagger factory that asks FollowModule for an ActivityProvider on every get call, taking no
 * inputs beyond the module.
 */
package com.fendaria.follow.mobile.injection;

import com.fendaria.follow.presentation.notification.ActivityProvider;
import dagger.internal.Factory;

public final class SettingsProvider implements Factory {
  private final FollowModule module;

  public SettingsProvider(FollowModule module) {
    this.module = module;
  }

  @Override
  public Object get() {
    ActivityProvider activityProvider = module.provideActivityProvider();
    // Fails fast with NullPointerException if the module hands back null.
    dagger.internal.Preconditions.checkNotNull(activityProvider, "Cannot return null from a non-@Nullable @Provides method");
    return activityProvider;
  }
}
