/*
 * Forwards current-city reads and writes to the CityManager it is given and keeps no city state of
 * its own. The four read methods are marked deprecated; setCurrentCity and getCurrentCityCode are
 * not.
 */
package com.selrobex.riderapp.models;

import com.selrobex.riderapp.dynamic.repository.preferences.CityManager;
import com.selrobex.riderapp.networking.model.City;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class ModelManager {

    private final CityManager cityManager;

    public ModelManager(CityManager cityManager) {
        this.cityManager = cityManager;
    }

    @Deprecated
    public String getCurrentCityId() {
        return cityManager.getCurrentCityId();
    }

    @Deprecated
    public List<City> getCities() {
        return cityManager.getCityList();
    }

    @Deprecated
    public City getCurrentCity() {
        return cityManager.getCurrentCity();
    }

    @Deprecated
    public LatLng currentCityLocation() {
        return cityManager.getCurrentLatLng();
    }

    public void setCurrentCity(String cityKey) {
        cityManager.setCurrentCity(cityKey);
    }

    /**
     * Goes through getCurrentCity and returns that City's code, so the result follows whatever
     * CityManager reports as current.
     */
    public String getCurrentCityCode() {
        return getCurrentCity().getCode();
    }


}
