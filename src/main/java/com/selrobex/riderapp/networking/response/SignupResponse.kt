/*
 * Gson model of the signup reply: token, error flag and messages, plus flags that test for known
 * server messages.
 */
package com.selrobex.riderapp.networking.response

import com.google.gson.annotations.SerializedName

internal class SignupResponse {
    private var code: String? = null

    var message: SignupMessage? = null

    var accessToken = ""

    /**
     * Filled from the JSON key "error" rather than from the property name.
     */
    @SerializedName("error")
    var isError = false

    /**
     * Each flag checks for a whole message that matches exactly. It is false when there is no
     * message.
     */
    val isInvalidPassword: Boolean
        get() = message?.messages?.contains(INVALID_PASSWORD) == true

    val isInvalidEmail: Boolean
        get() = message?.messages?.contains(INVALID_EMAIL) == true

    val isDuplicateEmail: Boolean
        get() = message?.messages?.contains(DUPLICATE_EMAIL) == true
}

private const val INVALID_PASSWORD = "Password incorrect."

private const val INVALID_EMAIL = "Email not found."

private const val DUPLICATE_EMAIL = "Email has already been taken."
