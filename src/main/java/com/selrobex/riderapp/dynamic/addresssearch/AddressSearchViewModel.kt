package com.selrobex.riderapp.dynamic.addresssearch

import android.databinding.BaseObservable
import android.databinding.Bindable
import android.view.View

class AddressSearchViewModel : BaseObservable() {

    private var focused = false
    private var query = ""

    // generated binding ids: 32 = clearVisibility, 128 = resultsVisibility
    fun setFocused(newFocused: Boolean) {
        focused = newFocused
        notifyPropertyChanged(32)
    }

    fun setQuery(newQuery: String) {
        query = newQuery
        notifyPropertyChanged(32)
        notifyPropertyChanged(128)
    }

    val clearVisibility: Int
        /**
         * The clear view shows only when the field is focused and the query is blank, for example
         * focused with "  ".
         */
        @Bindable get() = if (focused && query.isBlank()) View.VISIBLE else View.GONE

    val resultsVisibility: Int
        @Bindable get() = if (query.isBlank()) View.GONE else View.VISIBLE
}
