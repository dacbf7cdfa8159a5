/*
 * A stop from JSON; only picture and pictures are nullable, though Gson can leave other fields
 * null when keys are absent.
 */
package com.selrobex.riderapp.networking.model

import com.google.gson.annotations.SerializedName

data class ServiceStop(
    @SerializedName("picture")
    val picture: String?,
    @SerializedName("pictures")
    val pictures: Pictures?,
    @SerializedName("address")
    val address: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("id")
    val id: String
)
