package com.selrobex.riderapp.models.serialized

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import io.realm.RealmModel
import io.realm.annotations.RealmClass

/**
 * A pickup or dropoff stop of a ride, with the rider's way to or from it (mode, duration in
 * seconds, distance in meters, directions). eta is in seconds.
 */
@RealmClass
open class DynamicStop(@SerializedName("latitude") var latitude: Double = 0.0,
                       @SerializedName("longitude") var longitude: Double = 0.0,
                       @SerializedName("name") var name: String? = null,
                       @SerializedName("description") var description: String? = null,
                       @SerializedName("image_url") var imageUrl: String? = null,
                       @SerializedName("eta") var eta: Long? = null,
                       @SerializedName("mode") var modeName: String? = null,
                       @SerializedName("transit_duration_s") var transitDurationS: Long? = null,
                       @SerializedName("transit_distance") var transitDistance: Long? = null,
                       @SerializedName("transit_directions") var transitDirections: String? = null) : RealmModel {

    /** The travel mode, kept as its server name so Realm can store it; null when unknown. */
    val mode: Mode?
        get() = Mode.values().firstOrNull { it.serverName == modeName }

    fun latLng(): LatLng = LatLng(latitude, longitude)

    enum class Mode(val serverName: String) {
        WALKING("walking"),
        DRIVING("driving")
    }
}
