/*
 * Performs the same swap as LatLngDeserializer but produces the app's LatitudeLongitude, the type
 * the geometry deserializers request for every position.
 */
package com.selrobex.riderapp.util

import com.selrobex.riderapp.models.serialized.LatitudeLongitude
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

class LatitudeLongitudeDeserializer : JsonDeserializer<LatitudeLongitude> {
    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): LatitudeLongitude {
        json.asJsonArray.let {
            // Index 1 goes first and index 0 second. Any other length, whether an empty array or
            // one with altitude, returns DEFAULT rather than throwing.
            return if (it.size() == 2) {
                LatitudeLongitude(it[1].asDouble, it[0].asDouble)
            } else LatitudeLongitude.DEFAULT
        }
    }

}
