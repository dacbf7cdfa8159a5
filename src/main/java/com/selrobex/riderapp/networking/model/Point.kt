/*
 * Realm-persisted point with an optional coordinate plus colour, title, indicator, id and route
 * id. It converts the coordinate to a Maps LatLng, tests for an exact coordinate match, filters by
 * indicator and compares by value over all six fields.
 */
package com.selrobex.riderapp.networking.model

import com.selrobex.riderapp.models.serialized.LatitudeLongitude
import com.google.android.gms.maps.model.LatLng
import io.realm.RealmModel
import io.realm.annotations.RealmClass

@RealmClass
open class Point @JvmOverloads constructor(
        var latitudeLongitude: LatitudeLongitude? = null,
        var colorString: String? = null,
        var title: String? = null,
        var indicator: String? = null,
        var id: String? = null,
        var routeId: Long? = 0
) : RealmModel {
    /**
     * Gives a one-element set, or an empty set when there is no coordinate, in the same set shape
     * that Polygon and MultiPolygon return.
     */
    fun latLngs(): Set<LatLng> =
            latLng()?.let { setOf(it) } ?: emptySet()

    fun latLng(): LatLng? {
        return latitudeLongitude?.run {
            LatLng(latitude, longitude)
        }
    }

    /**
     * Uses exact double equality, so 51.5 does not match 51.50000001; a point without a coordinate
     * contains nothing.
     */
    operator fun contains(latLng: LatLng): Boolean =
            latitudeLongitude?.run {
                latitude == latLng.latitude && longitude == latLng.longitude
            } ?: false

    /**
     * A null argument acts as a wildcard and matches every point, including points whose own
     * indicator is null.
     */
    fun matchesIndicator(otherIndicator: String?): Boolean =
            otherIndicator == null || otherIndicator == this.indicator

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Point

        if (latitudeLongitude != other.latitudeLongitude) return false
        if (colorString != other.colorString) return false
        if (title != other.title) return false
        if (indicator != other.indicator) return false
        if (id != other.id) return false
        if (routeId != other.routeId) return false

        return true
    }

    /**
     * Combines the same six fields that equals compares, multiplying by 31 at each step; a null
     * field contributes 0.
     */
    override fun hashCode(): Int {
        var result = latitudeLongitude?.hashCode() ?: 0
        result = 31 * result + (colorString?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (indicator?.hashCode() ?: 0)
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (routeId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
            "Point(latitudeLongitude=$latitudeLongitude, colorString=$colorString, title=$title, " +
                    "indicator=$indicator, id=$id, routeId=$routeId)"

    companion object {
        val DEFAULT = Point()
    }
}
