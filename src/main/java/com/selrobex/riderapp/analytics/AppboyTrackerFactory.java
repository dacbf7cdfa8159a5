/*
 * Builds an AppboyAnalyticsTracker from the Appboy instance its provider gives. get delegates to
 * the static newInstance, which asks the provider at that moment, so each get call creates a new
 * tracker.
 */
package com.selrobex.riderapp.analytics;

import javax.inject.Provider;

public final class AppboyTrackerFactory
        implements dagger.internal.Factory<AppboyAnalyticsTracker> {
  private final Provider<com.appboy.Appboy> appboyProvider;

  public AppboyTrackerFactory(Provider<com.appboy.Appboy> appboyProvider) {
    this.appboyProvider = appboyProvider;
  }

  @Override
  public AppboyAnalyticsTracker get() {
    return newInstance(appboyProvider);
  }

  public static AppboyTrackerFactory create(Provider<com.appboy.Appboy> appboyProvider) {
    return new AppboyTrackerFactory(appboyProvider);
  }

  public static AppboyAnalyticsTracker newInstance(Provider<com.appboy.Appboy> appboyProvider) {
    return new AppboyAnalyticsTracker(appboyProvider.get());
  }
}
