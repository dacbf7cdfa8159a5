/*
 * Converts a GeoJSON Polygon geometry into a Polygon with one flat coordinate list, parsing each
 * position through the context as LatitudeLongitude. A wrong type yields Polygon.DEFAULT after a
 * warning.
 */
package com.selrobex.riderapp.util

import com.selrobex.riderapp.models.serialized.LatitudeLongitude
import com.selrobex.riderapp.networking.model.Polygon
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import io.realm.RealmList
import timber.log.Timber
import java.lang.reflect.Type

class PolygonDeserializer : JsonDeserializer<Polygon> {
    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Polygon {
        val poly = json.asJsonObject
        if ("Polygon" != poly["type"].asString) {
            Timber.w("PolygonDeserializer: ignoring unknown type: ${poly["type"].asString}")
            return Polygon.DEFAULT
        }

        val coordinates = RealmList<LatitudeLongitude>()
        // The outer ring and any holes are concatenated in input order, so [[a,b,c,a],[d,e,f,d]]
        // yields eight coordinates. The closing position that repeats the first is kept, not
        // removed.
        for (pp in poly["coordinates"].asJsonArray) {
            for (ppp in pp.asJsonArray) {
                coordinates.add(context.deserialize<LatitudeLongitude>(ppp, LatitudeLongitude::class.java))
            }
        }

        return Polygon(coordinates)
    }

}
