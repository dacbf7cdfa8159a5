/*
 * Turns a GeoJSON FeatureCollection into a FeatureCollection of four RealmLists, one per supported
 * geometry kind. Each feature's geometry object is handed back to Gson's context, so the per-type
 * adapters do the coordinate parsing. This class then copies selected entries from the feature's
 * "properties" onto the result. Features of any other geometry type are logged and dropped, and a
 * root whose type is not "FeatureCollection" yields an empty FeatureCollection.
 */
package com.selrobex.riderapp.util

import com.selrobex.riderapp.networking.model.FeatureCollection
import com.selrobex.riderapp.networking.model.LineString
import com.selrobex.riderapp.networking.model.MultiPolygon
import com.selrobex.riderapp.networking.model.Point
import com.selrobex.riderapp.networking.model.Polygon
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import io.realm.RealmList
import timber.log.Timber
import java.lang.reflect.Type

/**
 * Converts a GeoJSON `FeatureCollection` object to a [FeatureCollection].
 * Each feature's geometry is deserialized through the [JsonDeserializationContext].
 */
class FeatureCollectionDeserializer : JsonDeserializer<FeatureCollection> {
    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): FeatureCollection {
        val fc = json.asJsonObject

        // Only the exact, case-sensitive string matches; anything else ends here with a warning
        // and no features.
        if ("FeatureCollection" != fc["type"].asString) {
            Timber.w("FeatureCollectionDeserializer: ignoring unknown type: ${fc["type"].asString}")
            return FeatureCollection()
        }

        val multiPolygon = RealmList<MultiPolygon>()
        val polygon = RealmList<Polygon>()
        val point = RealmList<Point>()
        val lineString = RealmList<LineString>()

        // Within each list, features keep their input order. The split by type loses order across
        // lists, so a Polygon followed by a Point lands in two separate lists.
        for (f in fc["features"].asJsonArray) {
            val geom = f.asJsonObject["geometry"]
            val geometry = geom.asJsonObject
            when (geometry["type"].asString) {
                "MultiPolygon" -> multiPolygon.add(
                    context.deserialize<MultiPolygon>(
                        geometry,
                        MultiPolygon::class.java
                    ).apply {
                        // Polygon and MultiPolygon features take only the default location from
                        // their properties; no other property is read for them.
                        defaultLocation = parseDefaultLocation(f, context)
                    })

                "Polygon" -> polygon.add(
                    context.deserialize<Polygon>(
                        geometry,
                        Polygon::class.java
                    ).apply {
                        defaultLocation = parseDefaultLocation(f, context)
                    })

                "Point" -> point.add(
                    context.deserialize<Point>(
                        geometry,
                        Point::class.java
                    ).apply {
                        // Each assignment runs only when the property is present, so a missing one
                        // leaves the value the deserialized Point already holds. Point reads "id"
                        // as a String, while LineString reads it as a Long.
                        f.stringId?.let { id = it }
                        f.colorString?.let { colorString = it }
                        f.indicator?.let { indicator = it }
                        f.title?.let { title = it }
                        f.routeId?.let { routeId = it }
                    })

                "LineString" -> lineString.add(
                    context.deserialize<LineString>(
                        geometry,
                        LineString::class.java
                    ).apply {
                        f.colorString?.let { colorString = it }
                        f.indicator?.let { indicator = it }
                        f.name?.let { name = it }
                        // asLong parses the "id" value, so a non-numeric id such as "abc" throws
                        // NumberFormatException out of this deserializer.
                        f.longId?.let { id = it }
                    })

                else -> Timber.w("FeatureCollectionDeserializer: ignoring unknown type: ${geometry["type"].asString}")
            }
        }

        return FeatureCollection(multiPolygon, polygon, point, lineString)
    }

    /**
     * Adds a missing hash, so "ff8800" becomes "#ff8800" and "#ff8800" passes unchanged; the
     * return inside let exits the getter itself.
     */
    private val JsonElement.colorString: String?
        get() = getProperty("color")?.asString
            ?.let { if (!it.startsWith("#")) return "#$it" else return it }

    private val JsonElement.title: String?
        get() = getProperty("title")?.asString

    private val JsonElement.indicator: String?
        get() = getProperty("indicator")?.asString

    private val JsonElement.name: String?
        get() = getProperty("name")?.asString

    private val JsonElement.longId: Long?
        get() = getProperty("id")?.asLong

    private val JsonElement.stringId: String?
        get() = getProperty("id")?.asString

    private val JsonElement.routeId: Long?
        get() = getProperty("route_id")?.asLong

    /**
     * The value is parsed through the context as a Point, the same way a Point geometry is, and is
     * null only when the property is absent.
     */
    private fun parseDefaultLocation(f: JsonElement, context: JsonDeserializationContext): Point? =
        f.getProperty("default_location")?.let { context.deserialize<Point>(it, Point::class.java) }

    /**
     * Yields null when the feature has no "properties" member or that object lacks the key, which
     * lets every getter above chain with ?.
     */
    private fun JsonElement.getProperty(property: String): JsonElement? =
        asJsonObject.get("properties")?.asJsonObject?.get(property)
}
