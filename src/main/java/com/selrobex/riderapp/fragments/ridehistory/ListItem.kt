/*
 * Rows of the ride history list: a year header, or a ride with the city used for its fare.
 */
package com.selrobex.riderapp.fragments.ridehistory

import com.selrobex.riderapp.networking.model.City
import com.selrobex.riderapp.networking.model.PastRide

sealed class ListItem {
    data class Header(val year: Int) : ListItem()
    data class RideItem(val pastRide: PastRide, val city: City?) : ListItem()
}
