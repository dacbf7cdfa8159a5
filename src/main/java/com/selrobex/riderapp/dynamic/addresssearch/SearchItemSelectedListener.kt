package com.selrobex.riderapp.dynamic.addresssearch

import com.selrobex.riderapp.dynamic.addresssearch.favorites.AddressItem
import com.selrobex.riderapp.models.serialized.ChariotLocation

/**
 * Only onLocationSelected must be implemented; the other callbacks do nothing by default.
 */
interface SearchItemSelectedListener {
    /**
     * Called when a location search item is selected.
     */
    fun onLocationSelected(location: ChariotLocation)

    fun onStopSelected(id: String) {
    }

    /**
     * Called when an address item is selected.
     */
    fun onItemSelected(item: AddressItem) {
    }

    /**
     * Called when dismissal is requested.
     */
    fun onDismissRequested() {
    }
}
