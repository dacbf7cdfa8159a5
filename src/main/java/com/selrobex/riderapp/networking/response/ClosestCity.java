/*
 * Pairs a City with its distance; the package-private fields have no setters, so they are filled
 * by reflection or by code in this package.
 */
package com.selrobex.riderapp.networking.response;

import com.selrobex.riderapp.models.serialized.ClosestCityDistance;
import com.selrobex.riderapp.networking.model.City;

public class ClosestCity {

    City city;
    ClosestCityDistance distance;

    public ClosestCityDistance getDistance() {
        return distance;
    }

    public City getCity() {
        return city;
    }
}
