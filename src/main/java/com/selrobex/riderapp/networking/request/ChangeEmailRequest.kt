/*
 * Request body holding a new email address and an optional send_verification flag.
 */
package com.selrobex.riderapp.networking.request

import com.google.gson.annotations.SerializedName

data class ChangeEmailRequest(
        val email: String,
        @SerializedName("send_verification") val sendVerification: Boolean? = null
)
