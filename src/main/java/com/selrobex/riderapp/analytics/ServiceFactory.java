/*
 * Builds a ProdAnalyticsManager from two AnalyticsService providers and an Application provider.
 * The constructor and create only store the providers, and each get passes them to newInstance,
 * which asks every provider once and builds a new manager. The constructor, create and newInstance
 * all take the providers in the same order.
 */
package com.selrobex.riderapp.analytics;

import android.app.Application;

import javax.inject.Provider;

public final class ServiceFactory
        implements dagger.internal.Factory<ProdAnalyticsManager> {
  /**
   * Becomes the first constructor argument of ProdAnalyticsManager; secondaryProvider becomes the
   * second.
   */
  private final Provider<AnalyticsService> primaryProvider;

  private final Provider<AnalyticsService> secondaryProvider;

  private final Provider<Application> applicationProvider;

  public ServiceFactory(
          Provider<AnalyticsService> primaryProvider,
          Provider<AnalyticsService> secondaryProvider,
          Provider<Application> applicationProvider) {
    this.primaryProvider = primaryProvider;
    this.secondaryProvider = secondaryProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ProdAnalyticsManager get() {
    return newInstance(primaryProvider, secondaryProvider, applicationProvider);
  }

  public static ServiceFactory create(
          Provider<AnalyticsService> primaryProvider,
          Provider<AnalyticsService> secondaryProvider,
          Provider<Application> applicationProvider) {
    return new ServiceFactory(primaryProvider, secondaryProvider, applicationProvider);
  }

  /**
   * Primary and secondary share the type AnalyticsService. Swapping them still compiles but swaps
   * their roles, so keep this order at every call site.
   */
  public static ProdAnalyticsManager newInstance(Provider<AnalyticsService> primaryProvider,
      Provider<AnalyticsService> secondaryProvider, Provider<Application> applicationProvider) {
    // The providers are asked only here, so a manager holds the services they supply at build
    // time, not at factory creation.
    return new ProdAnalyticsManager(
        primaryProvider.get(), secondaryProvider.get(), applicationProvider.get());
  }
}
