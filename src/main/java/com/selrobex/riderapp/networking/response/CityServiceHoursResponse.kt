/*
 * Wraps optional city service hours as the DataResponse payload, which is null when no argument is
 * given.
 */
package com.selrobex.riderapp.networking.response

import com.selrobex.riderapp.models.serialized.CityServiceHours

class CityServiceHoursResponse(hours: CityServiceHours? = null)
    : DataResponse<CityServiceHours>(hours)
