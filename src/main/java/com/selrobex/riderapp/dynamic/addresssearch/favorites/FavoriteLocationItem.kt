package com.selrobex.riderapp.dynamic.addresssearch.favorites

import com.selrobex.riderapp.dynamic.addresssearch.SearchItemSelectedListener
import com.selrobex.riderapp.models.serialized.ChariotLocation

/**
 * The name is outside the constructor, so data-class equals and hashCode compare only
 * chariotLocation.
 */
data class FavoriteLocationItem(val chariotLocation: ChariotLocation) : AddressItem() {

    // Taken once from the location when the item is created
    override val name: String = chariotLocation.name

    override fun select(listener: SearchItemSelectedListener) {
        listener.onLocationSelected(chariotLocation)
    }
}
