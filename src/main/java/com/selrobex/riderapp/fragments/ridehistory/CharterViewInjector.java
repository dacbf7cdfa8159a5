/*
 * Static setters that write RideHistoryFragment's cityManager and ridesRepository fields; they can
 * reach those fields because they are in the same package.
 */
package com.selrobex.riderapp.fragments.ridehistory;

import com.selrobex.riderapp.dynamic.repository.preferences.CityManager;
import com.selrobex.riderapp.dynamic.rides.RideRepository;

public final class CharterViewInjector {
    public static void setCityManager(RideHistoryFragment instance, CityManager cityManager) {
        instance.cityManager = cityManager;
    }

    public static void setRidesRepository(RideHistoryFragment instance, RideRepository ridesRepository) {
        instance.ridesRepository = ridesRepository;
    }
}
