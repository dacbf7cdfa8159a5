/*
 * Bindable view model for one stop row. It exposes the title, address, line color and the distance
 * from the user. It observes the shared current-location field from construction, so each update
 * re-notifies the distance and missing-location properties. setStop refreshes all properties, and
 * a click passes the stop id to the listener.
 */
package com.selrobex.riderapp.dynamic.addresssearch

import android.content.Context
import android.databinding.BaseObservable
import android.databinding.Bindable
import android.databinding.ObservableField
import android.support.v4.content.ContextCompat
import com.selrobex.riderapp.BR
import com.selrobex.riderapp.R
import com.selrobex.riderapp.dynamic.enums.distanceBetween
import com.selrobex.riderapp.dynamic.enums.getFormattedString
import com.selrobex.riderapp.dynamic.enums.metersToMiles
import com.selrobex.riderapp.dynamic.enums.observeField
import com.selrobex.riderapp.networking.model.StopMeta
import com.google.android.gms.maps.model.LatLng

class StopItemViewModel(
    private val context: Context,
    currentLocationLatLng: ObservableField<LatLng>,
    private val selectionListener: SearchItemSelectedListener
) : BaseObservable() {
    private var stop: StopMeta? = null
    /**
     * Last location delivered by the observer; it stays null until the first update.
     */
    private var currentLocation: LatLng? = null

    @get:Bindable
    var color: Int = ContextCompat.getColor(context, R.color.primary_teal)
        set(value) {
            field = value
            notifyPropertyChanged(BR.color)
        }

    init {
        currentLocationLatLng.observeField {
            currentLocation = it
            notifyPropertyChanged(BR.distanceLabel)
            notifyPropertyChanged(BR.currentLocationMissing)
        }
    }

    fun setStop(stop: StopMeta?) {
        this.stop = stop
        // Every bindable value depends on the stop, so all properties are refreshed together.
        notifyChange()
    }

    @Bindable
    fun getDistanceLabel(): String {
        val stop = stop
        val current = currentLocation
        return if (stop != null && current != null) {
            // The distance is formatted to one decimal place; for example, 2.46 becomes "2.5".
            val distanceFromUserToStop = stop.latLng.distanceBetween(current).metersToMiles()
            val formattedDistance = "%.1f".format(distanceFromUserToStop)
            context.getFormattedString(R.string.distance_from_user_to_stop, formattedDistance)
        } else {
            // Used when either the stop or the location is still unknown, so the label always has
            // a value.
            context.getFormattedString(R.string.distance_from_user_to_stop, "0.0 ")
        }
    }

    @Bindable
    fun isCurrentLocationMissing(): Boolean = currentLocation == null

    @get:Bindable
    val title: String
        get() = stop?.title ?: ""

    @get:Bindable
    val address: String
        get() = stop?.address ?: ""

    fun onStopClick() {
        // A row with no stop ignores clicks.
        stop?.let {
            selectionListener.onStopSelected(it.id)
        }
    }
}
