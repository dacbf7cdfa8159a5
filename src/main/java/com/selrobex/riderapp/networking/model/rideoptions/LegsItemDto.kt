package com.selrobex.riderapp.networking.model.rideoptions

import com.google.gson.annotations.SerializedName

/**
 * One leg of a commute: its mode ("walking" or "driving"), duration in seconds, encoded polyline
 * and ends.
 */
data class LegsItemDto(
    @SerializedName("mode") val mode: String,
    @SerializedName("duration") val duration: Int,
    @SerializedName("polyline") val polyline: String?,
    @SerializedName("from") val from: LegsLocationDto,
    @SerializedName("to") val to: LegsLocationDto
)
