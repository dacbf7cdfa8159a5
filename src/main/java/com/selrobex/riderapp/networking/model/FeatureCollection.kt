/*
 * Holds a city's service-area geometry as Realm-persisted lists of multi-polygons, polygons,
 * points and line strings, keyed by cityId, and answers map queries from them. latLngs() merges
 * the coordinates of the multi-polygons, polygons and points, and both boundingBox() and center()
 * build on it; line strings are read only by the indicator lookup. defaultLocation() takes a
 * location from the multi-polygon when there is exactly one, using its defaultLocation or else the
 * bounds center, and falls back to cityCenter otherwise. The queries read the lists without
 * changing them, so no call order is required.
 */
package com.selrobex.riderapp.networking.model

import com.selrobex.riderapp.dynamic.enums.includeMirroredCorners
import com.selrobex.riderapp.dynamic.enums.isEmpty
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import io.realm.RealmList
import io.realm.RealmModel
import io.realm.annotations.RealmClass
import io.realm.annotations.PrimaryKey
import timber.log.Timber

/**
 * cityId is the Realm primary key, so a stored collection is identified by its city id alone.
 */
@RealmClass
open class FeatureCollection @JvmOverloads constructor(

        var multiPolygons : RealmList<MultiPolygon>? = null,

        var polygons :      RealmList<Polygon>? = null,

        var points : RealmList<Point>? = null,

        var lineStrings : RealmList<LineString>? = null,

        @PrimaryKey
        var cityId :        Int = 0,
        var cityCenter:     LatLng? = null) : RealmModel {


    /**
     * Example: with two multi-polygons the helper logs a warning and returns null, so cityCenter
     * is returned, and that may itself be null.
     */
    fun defaultLocation(): LatLng? = findDefaultLocationFromPolygon() ?: cityCenter

    fun latLngs(): Set<LatLng> {
        // The early return uses the imported isEmpty extension on the three source lists;
        // lineStrings are never read here.
        if (multiPolygons.isEmpty && polygons.isEmpty && points.isEmpty) {
            return setOf()
        }
        // A set, so a vertex shared by two shapes appears only once.
        val latLngs = mutableSetOf<LatLng>()

        multiPolygons?.let { for (polygon in it) { latLngs.addAll(polygon.latLngs()) } }

        polygons?.let { for (polygon in it) { latLngs.addAll(polygon.latLngs()) } }

        points?.let { for (point in it) { latLngs.addAll(point.latLngs()) } }

        return latLngs
    }

    /**
     * Returns null when there are no coordinates, because LatLngBounds.Builder cannot build bounds
     * from zero points.
     */
    fun boundingBox(includeDefaultLocation: Boolean = true): LatLngBounds? {
        val latlngs = latLngs()
        if (latlngs.isEmpty()) return null
        val boundsBuilder = LatLngBounds.builder()
        for (latLng in latlngs) { boundsBuilder.include(latLng) }
        var latLngBounds = boundsBuilder.build()
        if (!includeDefaultLocation) return latLngBounds

        // When a multi-polygon yields a default location, the bounds are widened through
        // includeMirroredCorners around it; otherwise the plain bounds are kept.
        latLngBounds = findDefaultLocationFromPolygon()?.let {
            latLngBounds.includeMirroredCorners(it)
        } ?: latLngBounds

        return latLngBounds
    }

    /**
     * MultiPolygons are able to explicitly mark a central location.  Otherwise the center is
     * determined from the bounds around all coordinates
     */
    private fun findDefaultLocationFromPolygon(): LatLng? {
        if (multiPolygons == null) {
            return null
        }
        if (multiPolygons!!.isEmpty()) {
            return null
        }
        if (multiPolygons!!.size > 1) {
            Timber.w("FeatureCollection#defaultLocation: more than one multi-polygon, so we don't know which default location to use")
            return null
        }

        val polygon = multiPolygons!![0]
        val defaultLocation = polygon?.defaultLocation
        if (defaultLocation != null) {
            return defaultLocation.latLng()
        }
        // Falls back to the center of every collected coordinate in the collection, not of this
        // multi-polygon alone.
        return center()
    }

    /**
     * Return true if the latlng is contained in any multi-polygon or polygon, or in a point
     * that matches the indicator
     */
    fun contains(latLng: LatLng, indicator: String): Boolean {
        if (multiPolygons.isEmpty && polygons.isEmpty && points.isEmpty
                && lineStrings.isEmpty) {
            return false
        }
        // Checks run in order (multi-polygons, then polygons, then points) and return on the first
        // hit.
        multiPolygons?.let { it.find { it.contains(latLng) }?.let { return true } }
        polygons?.let { it.find { it.contains(latLng) }?.let { return true }}
        // A point must match the indicator before its location test is made.
        points?.let { it.find { it.matchesIndicator(indicator) && it.contains(latLng) }?.let { return true } }
        return false
    }

    /**
     * Enterprise stops are the entries of the points list.
     */
    fun hasNoEnterpriseStops(): Boolean = points.isEmpty

    fun hasNoPolygons(): Boolean = multiPolygons.isEmpty && polygons.isEmpty

    /**
     * Return true if a line string of this Feature Collection matches the indicator
     */
    fun hasEnterpriseLineWithIndicator(indicator: String): Boolean {
        return lineStrings?.any { it.matchesIndicator(indicator) } ?: false
     }

    /**
     * Line strings don't count, so a collection holding only line strings is empty.
     */
    fun isEmpty(): Boolean = hasNoEnterpriseStops() && hasNoPolygons()

    fun allPolygons(): Set<Polygon> {
            if (hasNoPolygons()) {
                return setOf()
            }
            val allPolygons = mutableSetOf<Polygon>()

            // Polygons nested in each multi-polygon are flattened into the same set as the
            // top-level ones, and equal polygons are kept once.
            multiPolygons?.let { for (multiPolygon in it) { multiPolygon.polygons?.let { allPolygons.addAll(it) } } }
            polygons?.let { for (polygon in it) { allPolygons.add(polygon) } }

            return allPolygons
        }

    fun allEnterpriseStops(): Set<Point> = points?.toSet() ?: setOf()

    /**
     * cityCenter is left out of equality and hashCode, so two collections that differ only in it
     * are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as FeatureCollection
        if (multiPolygons != other.multiPolygons) return false
        if (polygons != other.polygons) return false
        if (points != other.points) return false
        if (lineStrings != other.lineStrings) return false
        if (cityId != other.cityId) return false
        return true
    }

    override fun hashCode(): Int {
        var result = multiPolygons?.hashCode() ?: 0
        result = 31 * result + (polygons?.hashCode() ?: 0)
        result = 31 * result + (points?.hashCode() ?: 0)
        result = 31 * result + (lineStrings?.hashCode() ?: 0)
        result = 31 * result + cityId
        return result
    }

    override fun toString(): String {
        return "FeatureCollection(multiPolygons=$multiPolygons, polygons=$polygons, points=$points, lineStrings=$lineStrings, cityId=$cityId)"
    }

    /**
     * Center of the bounds around all coordinates of this collection
     */
    private fun center(): LatLng? {
            // Emptiness is judged by the same three lists that latLngs() reads.
            if (isEmpty()) {
                return null
            }
            val boundsBuilder = LatLngBounds.builder()
            for (latLng in latLngs()) {
                boundsBuilder.include(latLng)
            }
            return boundsBuilder.build().center
        }


companion object {

    /**
     * Shared instance with every list null and cityId 0; latLngs, boundingBox, contains,
     * defaultLocation and hasEnterpriseLineWithIndicator give an empty set, null or false on it.
     */
    val DEFAULT = FeatureCollection()

}
}
