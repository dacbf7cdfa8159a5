/*
 * Request body sending a map from preference keys to values of any type.
 */
package com.selrobex.riderapp.networking.request

import com.google.gson.annotations.SerializedName

data class MePreferencesRequest(
        @SerializedName("preferences") val preferences: Map<String, Any>
)
