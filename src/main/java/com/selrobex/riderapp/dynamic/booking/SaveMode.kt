/*
 * Marker modes for saving an address as home or work, at pickup or dropoff.
 */
package com.selrobex.riderapp.dynamic.booking

enum class SaveMode(val isHome: Boolean, val isPickup: Boolean) {
    NONE(false, false),
    PICKUP_HOME(true, true),
    PICKUP_WORK(false, true),
    DROPOFF_HOME(true, false),
    DROPOFF_WORK(false, false);

    companion object
}
