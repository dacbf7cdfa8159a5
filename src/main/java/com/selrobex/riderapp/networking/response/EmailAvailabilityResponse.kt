/*
 * Maps an email-availability reply onto a closed set of statuses. The reply's code string picks
 * the EmailStatus variant in fromResponse. For an enterprise user, the employer name is read from
 * the reply's data body.
 */
package com.selrobex.riderapp.networking.response

import com.google.gson.annotations.SerializedName

class EmailAvailabilityResponse
    : DataResponse<EmailAvailabilityResponse.EmailVerificationResponseBody>() {

    sealed class EmailStatus {

        companion object {

            /**
             * Throws IllegalArgumentException for any code other than the four known strings, so
             * callers must handle or avoid unexpected codes.
             */
            fun fromResponse(response: EmailAvailabilityResponse): EmailStatus {
                return when (response.code) {
                    "email_not_valid" -> Invalid
                    "new_commuter_user" -> UnregisteredCommuter
                    "email_associated_with_account" -> Existing
                    "new_enterprise_user" -> {
                        // A missing body or a missing employer yields an empty employer name
                        // instead of failing.
                        val employerName = response.data?.employer ?: ""
                        UnregisteredEnterpriseUser(employerName)
                    }
                    else -> {
                        throw IllegalArgumentException("Response code '${response.code}' is not valid")
                    }
                }
            }
        }

        object Invalid : EmailStatus()
        object UnregisteredCommuter : EmailStatus()
        object Existing : EmailStatus()
        data class UnregisteredEnterpriseUser(val employer: String)
            : EmailStatus()
    }

    data class EmailVerificationResponseBody(
        @SerializedName("email") val emailAddress: String,
        @SerializedName("employer") val employer: String?
    )
}
