/*
 * This is a data-binding view model for one address row. setItem swaps the shown item and notifies
 * the bindings, which then re-read the name. selectItem hands the listener to whichever item is
 * current.
 */
package com.selrobex.riderapp.dynamic.addresssearch.favorites

import android.databinding.BaseObservable
import android.databinding.Bindable
import com.selrobex.riderapp.dynamic.addresssearch.SearchItemSelectedListener
import com.selrobex.riderapp.models.serialized.ChariotLocation

class AddressItemViewModel(
        private val listener : SearchItemSelectedListener
) : BaseObservable() {

    private var item: AddressItem

    /**
     * This placeholder means item is set before the first setItem call; the adapter replaces it on
     * every bind.
     */
    init {
        item = FavoriteLocationItem(ChariotLocation())
    }

    fun setItem(item: AddressItem) {
        this.item = item
        // notifyChange marks every bindable property as changed, so getItemName is read again.
        notifyChange()
    }

    @Bindable
    fun getItemName(): String {
        return item.name
    }

    fun selectItem() {
        item.select(listener)
    }

}
