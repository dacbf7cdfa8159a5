/*
 * Static helpers that each store one supplied dependency in a field of a RouteScheduleFragment: a
 * ServiceRouteRepository, a LeakCanary RefWatcher and a TimeFormatter. No method checks its
 * argument, so a null is stored as is.
 */
package com.selrobex.riderapp.dynamic.schedules.route_info;

import com.selrobex.riderapp.dynamic.schedule.ServiceRouteRepository;
import com.selrobex.riderapp.dynamic.util.TimeFormatter;

public final class RouteInfoFieldInjector {
  public static void injectPreferencesStore(RouteScheduleFragment instance,
      ServiceRouteRepository scheduleRepository) {
    instance.scheduleRepository = scheduleRepository;
  }

  public static void injectImageLoader(RouteScheduleFragment instance,
      com.squareup.leakcanary.RefWatcher refWatcher) {
    instance.refWatcher = refWatcher;
  }

  public static void injectErrorReporter(RouteScheduleFragment instance,
      TimeFormatter systemPreferencesProvider) {
    instance.systemPreferencesProvider = systemPreferencesProvider;
  }
}
