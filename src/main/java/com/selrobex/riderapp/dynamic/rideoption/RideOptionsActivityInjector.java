/*
 * Fills the viewModelFactory and analytics fields of a RideOptionsActivity through two separate
 * static setters; they can run in either order, and a repeated call replaces the earlier value.
 */
package com.selrobex.riderapp.dynamic.rideoption;

import com.selrobex.riderapp.analytics.AnalyticsTracker;
import com.selrobex.riderapp.dynamic.core.viewmodel.MultiViewModelFactory;

public final class RideOptionsActivityInjector {
  public static void injectViewModelFactory(RideOptionsActivity instance,
      MultiViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectTracker(RideOptionsActivity instance, AnalyticsTracker analytics) {
    instance.analytics = analytics;
  }
}
