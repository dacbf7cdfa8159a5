/*
 * Response to a phone confirmation request: a body carrying the E.164 number, and an enum that
 * maps server code strings to known outcomes.
 */
package com.selrobex.riderapp.networking.response

import com.google.gson.annotations.SerializedName

class SmsConfirmationResponse : DataResponse<SmsConfirmationResponse.SmsConfirmationResponseBody>() {

    data class SmsConfirmationResponseBody(@SerializedName("e164_phone_number")
                                           val phoneNumber: String
    )

    /**
     * Each constant keeps the exact string the server sends for it.
     */
    enum class Code constructor(private val serverValue: String) {
        VERIFIED("phone_number_verified"),
        NOT_PRESENT("verification_code_not_present"),
        GENERAL_ERROR("phone_number_not_verified");

        companion object {
            /**
             * Scans the constants in order for an exact, case-sensitive match, so
             * "phone_number_verified" gives VERIFIED. Any unknown string throws
             * IllegalArgumentException instead of returning a default.
             */
            fun lookupServerValue(serverValue: String): Code {
                for (code in Code.values()) {
                    if (code.serverValue == serverValue) {
                        return code
                    }
                }
                throw IllegalArgumentException("Response code '$serverValue' is not valid")
            }
        }
    }
}
