/*
 * Models the live tracking data nested in a Ride: vehicle, driver, the two tracking stops and
 * encoded route segments, all mapped from JSON by Gson and stored by Realm.
 * Ride.routePolylineSegments reads the segment strings through getRoutePolylineSegments and
 * decodes each one into map points. Equality and hashing use only id.
 */
package com.selrobex.riderapp.models.serialized

import com.google.gson.annotations.SerializedName

import io.realm.RealmList
import io.realm.RealmModel
import io.realm.annotations.RealmClass

@RealmClass
open class Tracking constructor(

    @SerializedName("id")
    @JvmField var id: Long = 0,

    @SerializedName("vehicle")
    @JvmField var vehicle: DynamicVehicle? = null,

    @SerializedName("driver")
    @JvmField var driver: DynamicDriver? = null,

    @SerializedName("pickup")
    @JvmField var pickup: TrackingStop? = null,

    @SerializedName("dropoff")
    @JvmField var dropoff: TrackingStop? = null,

    @SerializedName("route_polyline_segments")
    @JvmField var routePolylineSegments: RealmList<String> = RealmList()

) : RealmModel {

    override fun equals(other: Any?): Boolean =
        other is Tracking && other.id == this.id

    override fun hashCode(): Int =
        id.hashCode()

    fun getId(): Long {
        return id
    }

    fun setId(id: Long) {
        this.id = id
    }

    fun getVehicle(): DynamicVehicle? {
        return vehicle
    }

    fun setVehicle(vehicle: DynamicVehicle?) {
        this.vehicle = vehicle
    }

    fun getDriver(): DynamicDriver? {
        return driver
    }

    fun setDriver(driver: DynamicDriver?) {
        this.driver = driver
    }

    fun getPickup(): TrackingStop? {
        return pickup
    }

    fun setPickup(pickup: TrackingStop?) {
        this.pickup = pickup
    }

    fun getDropoff(): TrackingStop? {
        return dropoff
    }

    fun setDropoff(dropoff: TrackingStop?) {
        this.dropoff = dropoff
    }

    /**
     * Declared nullable although the field is not, so callers null-check; an empty list is
     * returned as is, and in that case Ride does not use its straight-line fallback.
     */
    fun getRoutePolylineSegments(): RealmList<String>? {
        return routePolylineSegments
    }

    fun setRoutePolylineSegments(routePolylineSegments: RealmList<String>) {
        this.routePolylineSegments = routePolylineSegments
    }
}
