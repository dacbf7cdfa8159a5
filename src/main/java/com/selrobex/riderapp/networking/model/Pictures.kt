/*
 * Gson-mapped pair of picture strings read from the "small" and "medium" keys.
 */
package com.selrobex.riderapp.networking.model

import com.google.gson.annotations.SerializedName

data class Pictures(
    @SerializedName(value = "small") val smallPicture: String,
    @SerializedName(value = "medium") val mediumPicture: String
)
