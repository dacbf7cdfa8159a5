/*
 * get() calls createSessionRider, which forwards the module and the tracker provider to the static
 * createSessionRiderFromProvider. That method resolves one MixpanelTracker and passes it to the
 * static provideSessionRider, which calls the module and checks the result. The static methods let
 * a caller that already has a MixpanelTracker obtain the service without this factory's providers.
 */
package com.selrobex.riderapp.di;

import com.selrobex.riderapp.analytics.AnalyticsService;
import com.selrobex.riderapp.analytics.MixpanelTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies an AnalyticsService that AnalyticsModule.provideMixpanelTracker builds around a
 * MixpanelTracker. RiderFactory supplies the same type from an AppboyAnalyticsTracker. This class
 * caches no instance.
 */
public final class SessionRiderFactory implements Factory<AnalyticsService> {
  private final AnalyticsModule storageModule;

  /**
   * Resolved again on each get(); the factory stores only the provider, never a tracker.
   */
  private final Provider<MixpanelTracker> sessionSource;

  public SessionRiderFactory(AnalyticsModule storageModule,
      Provider<MixpanelTracker> sessionSource) {
    this.storageModule = storageModule;
    this.sessionSource = sessionSource;
  }

  @Override
  public AnalyticsService get() {
    return createSessionRider();
  }

  public AnalyticsService createSessionRider() {
    return createSessionRiderFromProvider(storageModule, sessionSource);
  }

  public static AnalyticsService createSessionRiderFromProvider(AnalyticsModule storageModule,
      Provider<MixpanelTracker> sessionSource) {
    return provideSessionRider(storageModule, sessionSource.get());
  }

  public static SessionRiderFactory newFactory(AnalyticsModule storageModule,
      Provider<MixpanelTracker> sessionSource) {
    return new SessionRiderFactory(storageModule, sessionSource);
  }

  /**
   * A null AnalyticsService from provideMixpanelTracker throws NullPointerException with the
   * message.
   */
  public static AnalyticsService provideSessionRider(AnalyticsModule instance,
      MixpanelTracker sessionSource) {
    return Preconditions.checkNotNull(
        instance.provideMixpanelTracker(sessionSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
