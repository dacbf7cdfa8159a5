/*
 * Sends the same country code and phone number fields as SmsVerificationRequest, plus a
 * verification code.
 */
package com.selrobex.riderapp.networking.request

import com.google.gson.annotations.SerializedName

data class SmsConfirmationRequest(
        @SerializedName("country_code") val countryCode: Int,
        @SerializedName("phone_number") val phoneNumber: String,
        @SerializedName("verification_code") val verificationCode: String
)
