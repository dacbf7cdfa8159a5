/*
 * Request body sending a phone number with its country code, held as an Int.
 */
package com.selrobex.riderapp.networking.request

import com.google.gson.annotations.SerializedName

data class SmsVerificationRequest(
        @SerializedName("country_code") val countryCode: Int,
        @SerializedName("phone_number") val phoneNumber: String)
