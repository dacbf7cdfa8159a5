/*
 * Holds a city id and name pair in public fields; under the shared snake_case policy these map to
 * city_id and city_name.
 */
package com.selrobex.riderapp.networking.model;

public class CityUserPermission {
    public int cityId;
    public String cityName;
}
