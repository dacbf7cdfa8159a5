/*
 * Four separate static setters fill a RideOptionsListFragment's clock, timeFormatter,
 * viewModelFactory and analytics fields. Each one overwrites its field, none checks for null, and
 * they can run in any order.
 */
package com.selrobex.riderapp.dynamic.rideoption.list;

import com.selrobex.riderapp.analytics.AnalyticsTracker;
import com.selrobex.riderapp.dynamic.core.viewmodel.MultiViewModelFactory;
import com.selrobex.riderapp.dynamic.util.TimeFormatter2;
import com.selrobex.riderapp.dynamic.util.TimeSource;

public final class TimeSlotViewInjector {
  /**
   * Sets the fragment's clock field from the TimeSource argument.
   */
  public static void injectTimeSlotHelper(RideOptionsListFragment instance, TimeSource clock) {
    instance.clock = clock;
  }

  public static void injectResources(RideOptionsListFragment instance,
      TimeFormatter2 timeFormatter) {
    instance.timeFormatter = timeFormatter;
  }

  public static void injectViewModelFactory(RideOptionsListFragment instance,
      MultiViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectTracker(RideOptionsListFragment instance, AnalyticsTracker analytics) {
    instance.analytics = analytics;
  }
}
