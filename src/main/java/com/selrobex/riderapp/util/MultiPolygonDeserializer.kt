/*
 * Converts a GeoJSON MultiPolygon into a MultiPolygon holding one Polygon per member polygon.
 * Positions are parsed through the context as LatitudeLongitude, so axis order and length checks
 * follow that type's handling.
 */
package com.selrobex.riderapp.util

import com.selrobex.riderapp.models.serialized.LatitudeLongitude
import com.selrobex.riderapp.networking.model.MultiPolygon
import com.selrobex.riderapp.networking.model.Polygon
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import io.realm.RealmList
import timber.log.Timber
import java.lang.reflect.Type

class MultiPolygonDeserializer : JsonDeserializer<MultiPolygon> {
    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): MultiPolygon {
        val mp = json.asJsonObject
        if ("MultiPolygon" != mp["type"].asString) {
            Timber.w("MultiPolygonDeserializer: ignoring unknown type: ${mp["type"].asString}")
            return MultiPolygon.DEFAULT
        }

        val polygon = RealmList<Polygon>()
        // The nesting is polygons, then rings, then positions. All rings of one polygon are
        // flattened into a single list, so a five-position outer ring plus a four-position hole
        // become one Polygon of nine coordinates, with the ring boundary lost.
        for (pp in mp["coordinates"].asJsonArray) {
            val llp = RealmList<LatitudeLongitude>()
            for (ppp in pp.asJsonArray) {
                for (llpCoord in ppp.asJsonArray) {
                    llp.add(context.deserialize<LatitudeLongitude>(llpCoord, LatitudeLongitude::class.java))
                }
            }
            // Each Polygon is built directly from the flattened list rather than through the
            // context.
            polygon.add(Polygon(llp))
        }

        return MultiPolygon(polygon)
    }

}
