/*
 * Callback that receives a ChariotLocation once one has been selected.
 */
package com.selrobex.riderapp.dynamic.booking

import com.selrobex.riderapp.models.serialized.ChariotLocation

interface LocationCallback {
    fun onLocationSelected(location: ChariotLocation)
}
