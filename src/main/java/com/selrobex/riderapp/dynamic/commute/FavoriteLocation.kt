/*
 * Holds one saved location, and the location itself may be null.
 */
package com.selrobex.riderapp.dynamic.commute

import com.selrobex.riderapp.models.serialized.ChariotLocation

data class FavoriteLocation(val location: ChariotLocation?)
