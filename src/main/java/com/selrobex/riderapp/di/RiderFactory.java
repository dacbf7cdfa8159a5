/*
 * get() calls createRider, which passes the module and the tracker provider to the static
 * createRiderFromProvider. That method resolves one AppboyAnalyticsTracker and hands it to the
 * static provideRider, where the module's result is checked for null. Two factories here yield
 * AnalyticsService, so which one a consumer receives depends on which factory is wired to it.
 */
package com.selrobex.riderapp.di;

import com.selrobex.riderapp.analytics.AnalyticsService;
import com.selrobex.riderapp.analytics.AppboyAnalyticsTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies an AnalyticsService that AnalyticsModule.provideAppboyTracker builds around an
 * AppboyAnalyticsTracker. SessionRiderFactory supplies the same type from a MixpanelTracker
 * instead. Nothing is cached here.
 */
public final class RiderFactory implements Factory<AnalyticsService> {
  private final AnalyticsModule storageModule;

  /**
   * Asked on every get(), so each AnalyticsService is built from the tracker the provider returns
   * at that moment.
   */
  private final Provider<AppboyAnalyticsTracker> riderSource;

  public RiderFactory(AnalyticsModule storageModule,
      Provider<AppboyAnalyticsTracker> riderSource) {
    this.storageModule = storageModule;
    this.riderSource = riderSource;
  }

  @Override
  public AnalyticsService get() {
    return createRider();
  }

  public AnalyticsService createRider() {
    return createRiderFromProvider(storageModule, riderSource);
  }

  public static AnalyticsService createRiderFromProvider(AnalyticsModule storageModule,
      Provider<AppboyAnalyticsTracker> riderSource) {
    return provideRider(storageModule, riderSource.get());
  }

  public static RiderFactory newFactory(AnalyticsModule storageModule,
      Provider<AppboyAnalyticsTracker> riderSource) {
    return new RiderFactory(storageModule, riderSource);
  }

  /**
   * A null AnalyticsService from provideAppboyTracker throws NullPointerException with the
   * message.
   */
  public static AnalyticsService provideRider(AnalyticsModule instance,
      AppboyAnalyticsTracker riderSource) {
    return Preconditions.checkNotNull(
        instance.provideAppboyTracker(riderSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
