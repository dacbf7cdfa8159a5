package com.selrobex.riderapp.models.serialized

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import io.realm.RealmModel
import io.realm.annotations.RealmClass

/**
 * One end of a ride request: the place the rider named and its coordinates.
 */
@RealmClass
open class NamedLatitudeLongitude(@SerializedName("name") var name: String? = null,
                                  @SerializedName("latitude") var latitude: Double = 0.0,
                                  @SerializedName("longitude") var longitude: Double = 0.0) : RealmModel {

    fun latlng(): LatLng = LatLng(latitude, longitude)
}
