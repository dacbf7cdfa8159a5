/*
 * Static setters that fill a TimeSlotPickerFragment's viewModelFactory, analytics and
 * timeFormatter fields; each one is independent and overwrites its field.
 */
package com.selrobex.riderapp.dynamic.rideoption.list;

import com.selrobex.riderapp.analytics.AnalyticsTracker;
import com.selrobex.riderapp.dynamic.core.viewmodel.MultiViewModelFactory;
import com.selrobex.riderapp.dynamic.util.TimeFormatter2;

public final class TimeSlotAdapterInjector {
  public static void injectViewModelFactory(TimeSlotPickerFragment instance,
      MultiViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectTracker(TimeSlotPickerFragment instance, AnalyticsTracker analytics) {
    instance.analytics = analytics;
  }

  /**
   * Writes only the timeFormatter field, taking a TimeFormatter2; no resources object is involved.
   */
  public static void injectResources(TimeSlotPickerFragment instance,
      TimeFormatter2 timeFormatter) {
    instance.timeFormatter = timeFormatter;
  }
}
