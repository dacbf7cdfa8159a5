package com.selrobex.riderapp.models.serialized

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import io.realm.RealmModel
import io.realm.annotations.RealmClass

/**
 * Realm model of one position. Gson reads it through LatitudeLongitudeDeserializer, from a
 * [longitude, latitude] array. Equal coordinates make equal values.
 */
@RealmClass
open class LatitudeLongitude(var latitude: Double = 0.0,
                             var longitude: Double = 0.0) : RealmModel {

    fun latlng(): LatLng = LatLng(latitude, longitude)

    override fun equals(other: Any?): Boolean =
        other is LatitudeLongitude && other.latitude == latitude && other.longitude == longitude

    override fun hashCode(): Int =
        31 * latitude.hashCode() + longitude.hashCode()

    override fun toString(): String = "LatitudeLongitude(latitude=$latitude, longitude=$longitude)"

    companion object {
        /** The default city's centre (San Francisco), the same fallback CityManager uses. */
        val DEFAULT_LAT_LNG = LatLng(37.79221, -122.412222)
        val DEFAULT = LatitudeLongitude(DEFAULT_LAT_LNG.latitude, DEFAULT_LAT_LNG.longitude)
        val DEFAULT_LAT_LNG_BOUNDS = LatLngBounds(DEFAULT_LAT_LNG, DEFAULT_LAT_LNG)
    }
}
