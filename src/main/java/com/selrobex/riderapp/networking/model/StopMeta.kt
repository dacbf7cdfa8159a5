/*
 * A stop stored by Realm and read from JSON, keyed by its string id, with latitude and longitude
 * that default to 0.0 when absent.
 */
package com.selrobex.riderapp.networking.model

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import io.realm.RealmModel
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass
open class StopMeta(
    @PrimaryKey
    @SerializedName("id")
    var id: String = "",

    @SerializedName("latitude")
    var latitude: Double = 0.0,

    @SerializedName("longitude")
    var longitude: Double = 0.0,

    @SerializedName("title")
    var title: String = "",

    @SerializedName("address")
    var address: String = ""
) : RealmModel {

    /**
     * Builds a new LatLng on every read, so the map position always reflects the current
     * coordinates.
     */
    val latLng: LatLng
        get() = LatLng(latitude, longitude)

    override fun toString(): String {
        return "" +
            "StopMeta(id=$id, " +
            "latitude=$latitude, " +
            "longitude=$longitude, " +
            "title='$title', " +
            "address='$address')"
    }
}
