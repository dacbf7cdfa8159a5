/*
 * Writes a RideRepository into a RideSelectorView's ridesRepository field, replacing any earlier
 * value, with no null check.
 */
package com.selrobex.riderapp.dynamic.ride_selector;

import com.selrobex.riderapp.dynamic.rides.RideRepository;

public final class RideSelectorViewInjector {
  public static void injectRidesRepository(RideSelectorView instance,
      RideRepository ridesRepository) {
    instance.ridesRepository = ridesRepository;
  }
}
