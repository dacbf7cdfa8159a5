/*
 * Request body wrapping one ChariotLocation in a property named location.
 */
package com.selrobex.riderapp.networking.request

import com.selrobex.riderapp.models.serialized.ChariotLocation

data class FavoriteLocationRequest(
        val location: ChariotLocation
)
