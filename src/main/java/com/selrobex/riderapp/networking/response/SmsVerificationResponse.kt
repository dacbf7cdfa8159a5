/*
 * Response to a request to send a verification SMS: a body with the E.164 number, and an enum that
 * maps the server code, which may be absent, to an outcome.
 */
package com.selrobex.riderapp.networking.response

import com.google.gson.annotations.SerializedName

class SmsVerificationResponse : DataResponse<SmsVerificationResponse.SmsVerificationResponseBody>() {

    data class SmsVerificationResponseBody(@SerializedName("e164_phone_number")
                                           val phoneNumber: String
    )

    enum class Code constructor(private val serverValue: String?) {
        /**
         * A null server value stands for success, so a reply with no code maps here.
         */
        VERIFICATION_CODE_SENT(null),
        ALREADY_IN_USE("phone_number_associated_with_account"),
        INVALID("phone_number_not_valid");

        companion object {

            /**
             * Kotlin == is null-safe, so a null argument matches VERIFICATION_CODE_SENT. Other
             * strings need an exact match, and an unmatched value throws IllegalArgumentException.
             */
            fun lookupServerValue(serverValue: String?): Code {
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
