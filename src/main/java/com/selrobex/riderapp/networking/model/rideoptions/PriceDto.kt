/*
 * Gson reads the JSON price object into this type, matching each field to the key in its
 * annotation.
 */
package com.selrobex.riderapp.networking.model.rideoptions

import com.google.gson.annotations.SerializedName

/**
 * The amount is kept as text rather than a number.
 */
data class PriceDto(
    @SerializedName("amount") val amount: String = "",
    @SerializedName("currency") val currency: String = "",
    @SerializedName("has_sufficient_balance") val hasSufficientBalance: Boolean,
    @SerializedName("has_valid_pass") val hasValidPass: Boolean
)
