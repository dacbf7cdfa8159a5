/*
 * Request body sending one email address under the JSON key email.
 */
package com.selrobex.riderapp.networking.request

import com.google.gson.annotations.SerializedName

data class EmailAvailabilityRequest(
    @SerializedName("email") val emailAddress: String
)
