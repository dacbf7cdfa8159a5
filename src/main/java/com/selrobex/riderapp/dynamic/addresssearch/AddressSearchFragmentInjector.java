package com.selrobex.riderapp.dynamic.addresssearch;

import com.selrobex.riderapp.analytics.AnalyticsTracker;
import com.selrobex.riderapp.dynamic.commute.LocationsRepository;

/**
 * Both methods write BaseAddressSearchActivity fields directly, and a null argument is stored as
 * given.
 */
public final class AddressSearchFragmentInjector {
  /**
   * Injects the LocationsRepository into the {@link BaseAddressSearchActivity}.
   */
  public static void injectState(BaseAddressSearchActivity instance,
      LocationsRepository state) {
    instance.locationsRepository = state;
  }

  /**
   * Injects the AnalyticsTracker into the {@link BaseAddressSearchActivity}.
   */
  public static void injectAnalytics(BaseAddressSearchActivity instance,
      AnalyticsTracker analytics) {
    instance.analytics = analytics;
  }
}
