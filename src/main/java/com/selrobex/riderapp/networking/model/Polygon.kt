/*
 * Realm-persisted polygon of coordinates with an optional default point. It exposes its vertices
 * as a LatLng set and answers point-in-polygon queries by passing that set to PolyUtil as a list.
 */
package com.selrobex.riderapp.networking.model

import com.selrobex.riderapp.models.serialized.LatitudeLongitude
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil
import io.realm.RealmList
import io.realm.RealmModel
import io.realm.annotations.RealmClass

@RealmClass
open class Polygon @JvmOverloads constructor(
        var latitudeLongitudes: RealmList<LatitudeLongitude>? = null,
        var defaultLocation: Point? = null
) : RealmModel {
    fun latLngs(): Set<LatLng> =
            latitudeLongitudes.linkedHashSet()

    // Geodesic point-in-polygon test
    operator fun contains(latLng: LatLng): Boolean =
            PolyUtil.containsLocation(latLng, latLngs().toList(), true)

    /**
     * Only the vertex list counts: defaultLocation is ignored here and in hashCode, so two
     * polygons with the same vertices but different default points are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Polygon) return false

        if (latitudeLongitudes != other.latitudeLongitudes) return false

        return true
    }

    override fun hashCode(): Int =
            latitudeLongitudes?.hashCode() ?: 0

    override fun toString(): String =
            "Polygon(latitudeLongitudes=$latitudeLongitudes)"

    companion object {
        val DEFAULT = Polygon()
    }
}
