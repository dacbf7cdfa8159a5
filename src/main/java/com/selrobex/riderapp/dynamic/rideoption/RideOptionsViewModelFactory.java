/*
 * Supplies RideOptionsViewModel instances to Dagger from five providers. create stores the
 * providers without resolving them. Each get() then calls the static createViewModel, which
 * resolves all five and passes them to the constructor. Nothing is cached here, so two get() calls
 * return two separate view models.
 */
package com.selrobex.riderapp.dynamic.rideoption;

import com.selrobex.riderapp.analytics.AnalyticsTracker;
import com.selrobex.riderapp.dynamic.rides.RideRepository;
import com.selrobex.riderapp.dynamic.rideoption.map.RideRoutePolylines;
import com.selrobex.riderapp.dynamic.state.ProviderStateObserver;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RideOptionsViewModelFactory implements Factory<RideOptionsViewModel> {
  /**
   * Holds the RideRepository provider, which feeds the first constructor argument; the constructor
   * is wired by position, not by field name.
   */
  private final Provider<RideRepository> optionsManagerProvider;

  private final Provider<RideRoutePolylines> mapServiceProvider;

  private final Provider<ProviderStateObserver> bookingManagerProvider;

  private final Provider<AnalyticsTracker> trackerProvider;

  /**
   * Holds the RideOptionService provider, which feeds the fifth and last constructor argument.
   */
  private final Provider<RideOptionService> formatterProvider;

  public RideOptionsViewModelFactory(Provider<RideRepository> optionsManagerProvider,
      Provider<RideRoutePolylines> mapServiceProvider,
      Provider<ProviderStateObserver> bookingManagerProvider,
      Provider<AnalyticsTracker> trackerProvider,
      Provider<RideOptionService> formatterProvider) {
    this.optionsManagerProvider = optionsManagerProvider;
    this.mapServiceProvider = mapServiceProvider;
    this.bookingManagerProvider = bookingManagerProvider;
    this.trackerProvider = trackerProvider;
    this.formatterProvider = formatterProvider;
  }

  @Override
  public RideOptionsViewModel get() {
    return createViewModel(optionsManagerProvider, mapServiceProvider, bookingManagerProvider, trackerProvider, formatterProvider);
  }

  public static RideOptionsViewModel createViewModel(
      Provider<RideRepository> optionsManagerProvider,
      Provider<RideRoutePolylines> mapServiceProvider,
      Provider<ProviderStateObserver> bookingManagerProvider,
      Provider<AnalyticsTracker> trackerProvider,
      Provider<RideOptionService> formatterProvider) {
    // Java evaluates these arguments left to right: RideRepository, RideRoutePolylines,
    // ProviderStateObserver, AnalyticsTracker, RideOptionService. If one provider throws, the
    // later ones are never asked and no view model is created.
    return new RideOptionsViewModel(optionsManagerProvider.get(), mapServiceProvider.get(), bookingManagerProvider.get(), trackerProvider.get(), formatterProvider.get());
  }

  public static RideOptionsViewModelFactory create(
      Provider<RideRepository> optionsManagerProvider,
      Provider<RideRoutePolylines> mapServiceProvider,
      Provider<ProviderStateObserver> bookingManagerProvider,
      Provider<AnalyticsTracker> trackerProvider,
      Provider<RideOptionService> formatterProvider) {
    return new RideOptionsViewModelFactory(optionsManagerProvider, mapServiceProvider, bookingManagerProvider, trackerProvider, formatterProvider);
  }
}
