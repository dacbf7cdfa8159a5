/*
 * Turns the integer wheelchair flag from JSON into isWav; only the value 1 counts as true.
 */
package com.selrobex.riderapp.networking.model

import com.google.gson.annotations.SerializedName

data class UserPreferences(
    @SerializedName("wheelchair_accessible_service_required")
    private val wheelchairAccessibleServiceRequired: Int = 0
) {
    val isWav: Boolean
        get() = wheelchairAccessibleServiceRequired == 1
}
