/*
 * Static helpers that copy a CityManager, an AnalyticsTracker and a TimeSource into the
 * cityManager, analytics and clock fields of a RouteScheduleActivity. Each call overwrites its
 * field, so a second call leaves the later value.
 */
package com.selrobex.riderapp.dynamic.schedules.route_info;

import com.selrobex.riderapp.analytics.AnalyticsTracker;
import com.selrobex.riderapp.dynamic.repository.preferences.CityManager;
import com.selrobex.riderapp.dynamic.util.TimeSource;

public final class RouteScheduleMembersInjector {
  public static void injectCityManager(RouteScheduleActivity instance, CityManager cityManager) {
    instance.cityManager = cityManager;
  }

  public static void injectAnalyticsTracker(RouteScheduleActivity instance,
      AnalyticsTracker analyticsTracker) {
    instance.analytics = analyticsTracker;
  }

  public static void injectAppExecutors(RouteScheduleActivity instance, TimeSource appExecutors) {
    instance.clock = appExecutors;
  }
}
