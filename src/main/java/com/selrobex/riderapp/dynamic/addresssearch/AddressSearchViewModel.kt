package com.selrobex.riderapp.dynamic.addresssearch

import android.databinding.BaseObservable
import android.databinding.Bindable
import android.view.View

class AddressSearchViewModel : BaseObservable() {

    private var focused = false
    private var query = ""

    // generated binding ids: 32 = clearVisibility and tabsVisibility, 128 = resultsVisibility and
    // containerVisibility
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

    private var routesEnabled = false

    fun setRoutesEnabled(enabled: Boolean) {
        routesEnabled = enabled
        notifyPropertyChanged(32)
    }

    /** The favourites and the recent/routes pager, hidden while a query is searched. */
    val containerVisibility: Int
        @Bindable get() = if (query.isBlank()) View.VISIBLE else View.GONE

    /** The recent/routes tabs, shown while there are routes and no query. */
    val tabsVisibility: Int
        @Bindable get() = if (routesEnabled && query.isBlank()) View.VISIBLE else View.GONE
}
