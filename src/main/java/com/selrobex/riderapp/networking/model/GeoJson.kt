/*
 * Defines the GeoJSON key and geometry-type strings together with extra property keys. It also
 * provides two helpers: one converts stored coordinate lists to LatLng sets, and the other tests
 * whether a location lies inside any polygon of a list.
 */
package com.selrobex.riderapp.networking.model

import com.selrobex.riderapp.models.serialized.LatitudeLongitude
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil
import io.realm.RealmList

const val TYPE_FEATURE_COLLECTION   = "FeatureCollection"
const val FEATURES                  = "features"
const val GEOMETRY                  = "geometry"
const val TYPE_POINT                = "Point"
const val PROPERTIES = "properties"
const val COORDINATES               = "coordinates"
const val TYPE                      = "type"

const val ID = "id"

const val TYPE_LINE_STRING          = "LineString"
const val COLOR = "color"

const val TITLE                     = "title"
const val DEFAULT_LOCATION = "default_location"
const val NAME                      = "name"

const val AM = "am"
const val PM = "pm"

const val INDICATOR                 = "indicator"
const val ROUTE_ID                  = "route_id"

const val TYPE_MULTI_POLYGON = "MultiPolygon"
const val TYPE_POLYGON = "Polygon"


/**
 * Keeps first-seen order and drops repeats: [A, B, A] gives {A, B}, and a null or empty list gives
 * an empty set.
 */
internal fun RealmList<LatitudeLongitude>?.linkedHashSet(): Set<LatLng> {
    if (this == null || this.isEmpty()) {
        return setOf()
    }
    val latlngs = linkedSetOf<LatLng>()
    for (longitude in this) {
        latlngs.add(longitude.latlng())
    }
    return latlngs
}

internal fun RealmList<Polygon>.contains(latLng: LatLng): Boolean {
    // Passing true makes PolyUtil treat polygon edges as geodesic segments. Each polygon's vertex
    // set is copied into a new list on every call.
    return this@contains.any { PolyUtil.containsLocation(latLng, it.latLngs().toList(), true) }
}
