/*
 * Orders booking stages; isPastPickup delegates to isAfter with PICKUP as the reference.
 */
package com.selrobex.riderapp.dynamic.booking

import com.selrobex.riderapp.dynamic.enums.isAfter

enum class BookingTarget {
    PICKUP,
    DROPOFF,
    CANNOT_BOOK;

    val isPastPickup: Boolean
        get() = isAfter(PICKUP)
}
