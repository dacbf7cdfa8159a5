/*
 * Gson maps a renewal payload's "item" and "type" keys here; either may be null.
 */
package com.selrobex.riderapp.networking.model

import com.google.gson.annotations.SerializedName

data class RenewalDto(
            @SerializedName("item")
            val renewalItem: RenewalItem?,
            @SerializedName("type")
            val type: String?
)
