/*
 * Factory that wraps the provided AnalyticsManager in a new AnalyticsLogger on each get call.
 */
package app.sharer;

import javax.inject.Provider;

public final class SharerCoreFactory implements dagger.internal.Factory {

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public SharerCoreFactory(Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public Object get() {
    return new AnalyticsLogger(analyticsManagerProvider.get());
  }
}
