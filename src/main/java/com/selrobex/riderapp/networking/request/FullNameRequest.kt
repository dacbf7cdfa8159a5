/*
 * Request body sending first and last names under the keys first_name and last_name.
 */
package com.selrobex.riderapp.networking.request

import com.google.gson.annotations.SerializedName

data class FullNameRequest(
        @SerializedName("first_name") val firstName: String,
        @SerializedName("last_name") val lastName: String
)
