/*
 * Builds a LineString from a GeoJSON LineString geometry by passing each position to the context
 * as a LatitudeLongitude, in input order. FeatureCollectionDeserializer asks the context for this
 * type and afterwards sets the feature's color, indicator, name and id.
 */
package com.selrobex.riderapp.util

import com.selrobex.riderapp.models.serialized.LatitudeLongitude
import com.selrobex.riderapp.networking.model.LineString
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import io.realm.RealmList
import timber.log.Timber
import java.lang.reflect.Type

class LineStringDeserializer : JsonDeserializer<LineString> {
    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): LineString {
        val ls = json.asJsonObject
        // A wrong type returns LineString.DEFAULT after a warning instead of throwing, so the
        // caller still gets a value to add.
        if ("LineString" != ls["type"].asString) {
            Timber.w("LineStringDeserializer: ignoring unknown type: ${ls["type"].asString}")
            return LineString.DEFAULT
        }

        val coordinates = RealmList<LatitudeLongitude>()
        // Each element must itself be an array or asJsonArray throws. An empty coordinates array
        // gives a LineString with an empty list.
        for (jCoord in ls["coordinates"].asJsonArray) {
            coordinates.add(context.deserialize<LatitudeLongitude>(jCoord.asJsonArray, LatitudeLongitude::class.java))
        }

        return LineString(coordinates)
    }
}
