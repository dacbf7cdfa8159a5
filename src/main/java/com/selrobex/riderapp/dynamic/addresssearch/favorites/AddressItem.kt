/*
 * A closed set of address rows, each with a name and its own selection action.
 */
package com.selrobex.riderapp.dynamic.addresssearch.favorites

import com.selrobex.riderapp.dynamic.addresssearch.SearchItemSelectedListener

sealed class AddressItem {
    abstract val name : String

    abstract fun select(listener : SearchItemSelectedListener)
}
