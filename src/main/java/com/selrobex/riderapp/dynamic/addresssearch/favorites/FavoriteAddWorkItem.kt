/*
 * A row prompting to add a work address; selecting it passes the item itself to onItemSelected.
 */
package com.selrobex.riderapp.dynamic.addresssearch.favorites

import com.selrobex.riderapp.dynamic.addresssearch.SearchItemSelectedListener

data class FavoriteAddWorkItem(override val name : String) : AddressItem() {
    override fun select(listener: SearchItemSelectedListener) {
        listener.onItemSelected(this)
    }
}
