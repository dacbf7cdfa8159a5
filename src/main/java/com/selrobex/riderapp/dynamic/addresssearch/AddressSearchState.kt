/*
 * Holds the route list adapter and the current-location field it shares with stop rows.
 * setCurrentLocation pushes a new position into that field, and setRoutes hands a new route list
 * to the adapter.
 */
package com.selrobex.riderapp.dynamic.addresssearch

import android.content.Context
import android.databinding.ObservableField
import com.selrobex.riderapp.networking.model.RouteMeta
import com.google.android.gms.maps.model.LatLng

class AddressSearchState(context: Context, searchItemSelectedListener: SearchItemSelectedListener) {

    val adapter: RouteAdapter
    private var routes: List<RouteMeta>

    /**
     * The adapter passes this same instance to every StopItemViewModel, so setting it here updates
     * the distance on all stop rows.
     */
    private val currentLocation = ObservableField<LatLng>()

    fun setCurrentLocation(latLng: LatLng) {
        currentLocation.set(latLng)
    }

    init {
        adapter = RouteAdapter(context, currentLocation, searchItemSelectedListener)
        routes = adapter.data
    }

    fun setRoutes(value: List<RouteMeta>) {
        adapter.setRoutes(value)
    }
}
