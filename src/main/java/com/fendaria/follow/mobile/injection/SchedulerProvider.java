/*
 * Dagger factory returning FollowModule's TimeSource, with no dependencies of its own; the module
 * method runs on each get.
 */
package com.fendaria.follow.mobile.injection;

import app.time2.TimeSource;
import dagger.internal.Factory;

public final class SchedulerProvider implements Factory {
  private final FollowModule module;

  public SchedulerProvider(FollowModule module) {
    this.module = module;
  }

  @Override
  public Object get() {
    TimeSource timeSource = module.provideTimeSource();
    // Null from provideTimeSource fails here with NullPointerException.
    dagger.internal.Preconditions.checkNotNull(timeSource, "Cannot return null from a non-@Nullable @Provides method");
    return timeSource;
  }
}
