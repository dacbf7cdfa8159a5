/*
 * Holds the loading and empty flags behind the ride history layout and derives two visibility
 * values from them. Each setter re-notifies both bound properties, so the list and the empty state
 * switch together. Both flags start true, so nothing shows until loading is cleared.
 */
package com.selrobex.riderapp.fragments.ridehistory

import android.databinding.BaseObservable
import android.view.View

class RideHistoryViewModel : BaseObservable() {
    private var loading = true

    private var empty = true

    fun setLoading(loading: Boolean) {
        this.loading = loading
        notifyChanges()
    }

    fun setEmpty(empty: Boolean) {
        this.empty = empty
        notifyChanges()
    }

    private fun notifyChanges() {
        // Binding ids of the two visibility properties
        notifyPropertyChanged(144)
        notifyPropertyChanged(163)
    }

    fun getEmptyStateVisibility(): Int {
        // Loading false and empty true gives VISIBLE here and GONE for the list; while loading,
        // both are GONE.
        return if (!loading && empty) View.VISIBLE else View.GONE
    }

    fun getListVisibility(): Int {
        return if (!loading && !empty) View.VISIBLE else View.GONE
    }
}
