/*
 * Gson deserializer that lets the signup "message" field arrive as a single value or as an array,
 * and always yields a list.
 */
package com.selrobex.riderapp.networking.response

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class SignupMessageDeserializer : JsonDeserializer<SignupMessage> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext) =

        when {
            // A JSON null gives a null SignupMessage. A string becomes a one-item list, and each
            // array element is read with asString, so a JSON object here would throw.
            json.isJsonNull -> null
            json.isJsonArray -> SignupMessage(json.asJsonArray.map { it.asString })
            else -> SignupMessage(listOf(json.asString))
        }

}
