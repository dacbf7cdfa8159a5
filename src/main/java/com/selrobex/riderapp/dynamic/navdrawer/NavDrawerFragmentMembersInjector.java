/*
 * Static helpers that set a NavDrawerFragment's view-model factory, analytics tracker and
 * CityManager fields directly from their arguments. Each writes a separate field and overwrites
 * its prior value, so they can run in any order.
 */
package com.selrobex.riderapp.dynamic.navdrawer;

import com.selrobex.riderapp.analytics.AnalyticsTracker;
import com.selrobex.riderapp.dynamic.core.viewmodel.MultiViewModelFactory;
import com.selrobex.riderapp.dynamic.repository.preferences.CityManager;

public final class NavDrawerFragmentMembersInjector {
    public static void injectViewModelFactory(NavDrawerFragment instance, MultiViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    public static void injectUserRepository(NavDrawerFragment instance, AnalyticsTracker userRepo) {
        instance.analytics = userRepo;
    }

    public static void injectCityManager(NavDrawerFragment instance, CityManager mgr) {
        instance.cityManager = mgr;
    }
}
