/*
 * Response whose data is a list of City objects; the empty constructor leaves data null until the
 * parser fills it.
 */
package com.selrobex.riderapp.networking.response;

import com.selrobex.riderapp.networking.model.City;

import java.util.List;

public class CityListResponse extends DataResponse<List<City>>{

    public CityListResponse(List<City> city) {
        super(city);
    }

    public CityListResponse() {

    }
}
