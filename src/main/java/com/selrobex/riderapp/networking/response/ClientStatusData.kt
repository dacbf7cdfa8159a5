/*
 * Gson-mapped client status made of a status string, a message, and an optional URL.
 */
package com.selrobex.riderapp.networking.response

import com.google.gson.annotations.SerializedName

data class ClientStatusData(
    @SerializedName("status") val status: String,
    @SerializedName("message") val message: String,
    @SerializedName("url") val url: String?
)
