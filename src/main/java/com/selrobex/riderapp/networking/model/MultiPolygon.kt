/*
 * Realm-persisted group of polygons plus an optional default point. It can report every vertex of
 * its polygons as one set, and it compares by value over both fields.
 */
package com.selrobex.riderapp.networking.model

import com.google.android.gms.maps.model.LatLng
import io.realm.RealmList
import io.realm.RealmModel
import io.realm.annotations.RealmClass

@RealmClass
open class MultiPolygon @JvmOverloads constructor(
        var polygons: RealmList<Polygon>? = null,
        var defaultLocation: Point? = null
) : RealmModel {
    /**
     * Folds each polygon's vertex set into one mutable set, so a vertex shared by two polygons
     * appears once; a null polygon list gives an empty set.
     */
    fun latLngs(): Set<LatLng> =
            polygons?.fold(mutableSetOf()) { latLngs, polygon -> latLngs.apply { latLngs.addAll(polygon.latLngs()) } }
                    ?: emptySet()

    operator fun contains(latLng: LatLng): Boolean =
            polygons?.contains(latLng) ?: false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MultiPolygon

        if (polygons != other.polygons) return false
        if (defaultLocation != other.defaultLocation) return false

        return true
    }

    override fun hashCode(): Int {
        var result = polygons?.hashCode() ?: 0
        result = 31 * result + (defaultLocation?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
            "MultiPolygon(polygons=$polygons, defaultLocation=$defaultLocation)"

    companion object {
        /**
         * Shared instance whose two fields are both null.
         */
        val DEFAULT = MultiPolygon()
    }
}
