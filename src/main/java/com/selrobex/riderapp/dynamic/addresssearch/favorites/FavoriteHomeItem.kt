/*
 * The saved home row holds a location plus a separately given display name; selecting it sends
 * that location to onLocationSelected.
 */
package com.selrobex.riderapp.dynamic.addresssearch.favorites

import com.selrobex.riderapp.dynamic.addresssearch.SearchItemSelectedListener
import com.selrobex.riderapp.models.serialized.ChariotLocation

data class FavoriteHomeItem(
        val chariotLocation: ChariotLocation,
        override val name: String
) : AddressItem() {

    override fun select(listener: SearchItemSelectedListener) {
        listener.onLocationSelected(chariotLocation)
    }

}
