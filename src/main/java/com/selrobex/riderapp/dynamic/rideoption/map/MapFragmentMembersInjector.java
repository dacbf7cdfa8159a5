/*
 * RideOptionsMapFragment2 gets its time formatter, clock, map intent factory and view model
 * factory through these four static setters. They can run in any order, and none checks its
 * argument for null.
 */
package com.selrobex.riderapp.dynamic.rideoption.map;

import com.selrobex.riderapp.dynamic.core.viewmodel.MultiViewModelFactory;
import com.selrobex.riderapp.dynamic.util.TimeFormatter2;
import com.selrobex.riderapp.dynamic.util.TimeSource;

/**
 * Field setters for RideOptionsMapFragment2; each overwrites one field.
 */
public final class MapFragmentMembersInjector {
  public static void injectTimeFormatter(RideOptionsMapFragment2 instance,
      TimeFormatter2 timeFormatter) {
    instance.timeFormatter = timeFormatter;
  }

  public static void injectClock(RideOptionsMapFragment2 instance, TimeSource clock) {
    instance.clock = clock;
  }

  /**
   * Writes the MapIntentFactory into googleMapsIntentsManager; RideDetailMembersInjector sets the
   * same type on RideDetailActivity through injectGoogleMapsIntentsManager.
   */
  public static void injectMapOptions(RideOptionsMapFragment2 instance,
      MapIntentFactory googleMapsIntentsManager) {
    instance.googleMapsIntentsManager = googleMapsIntentsManager;
  }

  public static void injectViewModelFactory(RideOptionsMapFragment2 instance,
      MultiViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
