package com.selrobex.riderapp.util.events

import com.selrobex.riderapp.networking.model.City

/**
 * Posted when the rider picks another city.
 */
data class CityChangedEvent(val city: City)
