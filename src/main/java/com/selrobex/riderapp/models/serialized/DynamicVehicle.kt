package com.selrobex.riderapp.models.serialized

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import io.realm.RealmModel
import io.realm.annotations.RealmClass

/**
 * The vehicle of a tracked ride: its id and name, and where it is and which way it heads.
 */
@RealmClass
open class DynamicVehicle(@SerializedName("id") var id: Long = 0,
                          @SerializedName("name") var name: String? = null,
                          @SerializedName("latitude") var latitude: Double = 0.0,
                          @SerializedName("longitude") var longitude: Double = 0.0,
                          @SerializedName("heading") var heading: Int? = null) : RealmModel {

    fun latLng(): LatLng = LatLng(latitude, longitude)
}
