/*
 * Turns a GeoJSON Point geometry into a Point wrapping one LatitudeLongitude.
 * FeatureCollectionDeserializer also requests this type for a feature's default_location property,
 * so that value needs the same {"type":"Point"} shape.
 */
package com.selrobex.riderapp.util

import com.selrobex.riderapp.models.serialized.LatitudeLongitude
import com.selrobex.riderapp.networking.model.Point
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import timber.log.Timber
import java.lang.reflect.Type

class PointDeserializer : JsonDeserializer<Point> {
    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Point {
        val point = json.asJsonObject
        if ("Point" != point["type"].asString) {
            Timber.w("PointDeserializer: ignoring unknown type: ${point["type"].asString}")
            return Point.DEFAULT
        }
        // The coordinates element is passed as-is, so its axis order and length rules are those of
        // the context's LatitudeLongitude handling.
        return Point(context.deserialize<LatitudeLongitude>(point["coordinates"], LatitudeLongitude::class.java))
    }

}
