/*
 * Reads a GeoJSON position array, which lists longitude first, into a Google Maps LatLng, whose
 * constructor takes latitude first.
 */
package com.selrobex.riderapp.util

import com.selrobex.riderapp.models.serialized.LatitudeLongitude
import com.google.android.gms.maps.model.LatLng
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

class LatLngDeserializer : JsonDeserializer<LatLng> {
    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): LatLng {
        json.asJsonArray.let {
            // Only exactly two elements count: [13.4, 52.5] gives LatLng(52.5, 13.4), while a
            // three-element position carrying altitude falls back to DEFAULT_LAT_LNG.
            return if (it.size() == 2) {
                LatLng(it[1].asDouble, it[0].asDouble)
            } else LatitudeLongitude.DEFAULT_LAT_LNG
        }
    }

}
