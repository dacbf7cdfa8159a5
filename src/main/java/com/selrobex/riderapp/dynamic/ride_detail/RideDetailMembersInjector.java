/*
 * Gives a RideDetailActivity its dependencies by writing each one straight into one of its fields.
 * There is one static setter per field, with no null checks and no return value. The setters do
 * not depend on each other, so they can run in any order, and calling one twice keeps only the
 * last value. Because they assign fields directly, those fields must be visible from this package.
 */
package com.selrobex.riderapp.dynamic.ride_detail;

import com.selrobex.riderapp.analytics.AnalyticsTracker;
import com.selrobex.riderapp.dynamic.rides.RideRepository;
import com.selrobex.riderapp.dynamic.profile2.UserRepository;
import com.selrobex.riderapp.dynamic.rideoption.map.MapIntentFactory;
import com.selrobex.riderapp.dynamic.state.ProviderStateObserver;
import com.selrobex.riderapp.location.LocationProvider;

public final class RideDetailMembersInjector {
  public static void injectRidesRepository(RideDetailActivity instance,
      RideRepository ridesRepository) {
    instance.ridesRepository = ridesRepository;
  }

  public static void injectUserRepository(RideDetailActivity instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectTracker(RideDetailActivity instance, AnalyticsTracker analytics) {
    instance.analytics = analytics;
  }

  public static void injectExplainBoardingPassFlow(RideDetailActivity instance,
      ExplainBoardingPassFlow explainBoardingPassFlow) {
    instance.explainBoardingPassFlow = explainBoardingPassFlow;
  }

  public static void injectLocationProvider(RideDetailActivity instance,
      LocationProvider locationProvider) {
    instance.locationProvider = locationProvider;
  }

  /**
   * Writes the MapIntentFactory argument into the field named googleMapsIntentsManager, and
   * changes nothing else on the activity.
   */
  public static void injectGoogleMapsIntentsManager(RideDetailActivity instance,
      MapIntentFactory googleMapsIntentsManager) {
    instance.googleMapsIntentsManager = googleMapsIntentsManager;
  }

  public static void injectSystemBroadcastMonitor(RideDetailActivity instance,
      ProviderStateObserver systemBroadcastMonitor) {
    instance.systemBroadcastMonitor = systemBroadcastMonitor;
  }
}
