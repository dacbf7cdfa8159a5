/*
 * Describes one renewal item as Gson reads it from JSON, with each property bound by
 * @SerializedName to a snake_case key. Every constructor parameter has a default, so Kotlin emits
 * a no-argument constructor. Gson can then start from these defaults and keep them for any key the
 * JSON omits.
 */
package com.selrobex.riderapp.networking.model

import com.google.gson.annotations.SerializedName

/**
 * Only employerId is nullable; the other fields fall back to zero, false or an empty string when
 * their key is absent. price is parsed as an Int, so a fractional value such as 9.5 makes Gson
 * fail. The currency code and symbol arrive as separate strings beside the price.
 */
data class RenewalItem(
            @SerializedName("quantity")
            val quantity: Int = 0,
            @SerializedName("hidden")
            val hidden: Boolean = false,
            @SerializedName("currency_symbol")
            val currencySymbol: String = "",
            @SerializedName("image_url")
            val imageUrl: String = "",
            @SerializedName("active")
            val active: Boolean = false,
            @SerializedName("visible_web")
            val visibleWeb: Boolean = false,
            @SerializedName("type")
            val type: String = "",
            @SerializedName("currency_code")
            val currencyCode: String = "",
            @SerializedName("special")
            val special: Boolean = false,
            @SerializedName("url_name")
            val urlName: String = "",
            @SerializedName("subtype")
            val subtype: String = "",
            @SerializedName("zone")
            val zone: Int = 0,
            @SerializedName("price")
            val price: Int = 0,
            @SerializedName("name")
            val name: String = "",
            @SerializedName("visible_app")
            val visibleApp: Boolean = false,
            @SerializedName("description_a")
            val descriptionA: String = "",
            @SerializedName("id")
            val id: Int = 0,
            @SerializedName("description_b")
            val descriptionB: String = "",
            @SerializedName("subsidized")
            val subsidized: Boolean = false,
            @SerializedName("popular")
            val popular: Boolean = false,
            @SerializedName("employer_id")
            val employerId: String? = null,
            @SerializedName("city_id")
            val cityId: Int = 0,
            @SerializedName("prorated")
            val prorated: Boolean = false,
            @SerializedName("order")
            val order: Int = 0
)
