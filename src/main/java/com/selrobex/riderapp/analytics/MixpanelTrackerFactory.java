/*
 * Builds a MixpanelTracker from the MixpanelAPI instance its provider gives. get delegates to the
 * static newInstance, which asks the provider each time, so every get call returns a new tracker
 * around whatever instance the provider then supplies.
 */
package com.selrobex.riderapp.analytics;

import javax.inject.Provider;

public final class MixpanelTrackerFactory
        implements dagger.internal.Factory<MixpanelTracker> {
  private final Provider<com.mixpanel.android.mpmetrics.MixpanelAPI> mixpanelProvider;

  public MixpanelTrackerFactory(Provider<com.mixpanel.android.mpmetrics.MixpanelAPI> mixpanelProvider) {
    this.mixpanelProvider = mixpanelProvider;
  }

  @Override
  public MixpanelTracker get() {
    return newInstance(mixpanelProvider);
  }

  public static MixpanelTrackerFactory create(Provider<com.mixpanel.android.mpmetrics.MixpanelAPI> mixpanelProvider) {
    return new MixpanelTrackerFactory(mixpanelProvider);
  }

  public static MixpanelTracker newInstance(Provider<com.mixpanel.android.mpmetrics.MixpanelAPI> mixpanelProvider) {
    return new MixpanelTracker(mixpanelProvider.get());
  }
}
