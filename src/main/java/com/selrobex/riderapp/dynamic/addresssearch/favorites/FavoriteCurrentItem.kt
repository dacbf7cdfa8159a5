/*
 * The current-location row; selecting it only asks the listener to dismiss, and passes no
 * location.
 */
package com.selrobex.riderapp.dynamic.addresssearch.favorites

import com.selrobex.riderapp.dynamic.addresssearch.SearchItemSelectedListener

data class FavoriteCurrentItem(override val name : String) : AddressItem() {
    override fun select(listener: SearchItemSelectedListener) {
        listener.onDismissRequested()
    }
}
