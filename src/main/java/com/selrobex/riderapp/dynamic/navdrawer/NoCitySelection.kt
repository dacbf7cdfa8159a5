/*
 * Holds one shared empty City instance that marks "no city selected".
 */
package com.selrobex.riderapp.dynamic.navdrawer

import com.selrobex.riderapp.networking.model.City

object NoCitySelection {
    private val NO_CITY = City()
    fun getNoCity(): City {
        return NO_CITY
    }
}
