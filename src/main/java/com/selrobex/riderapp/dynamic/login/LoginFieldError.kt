package com.selrobex.riderapp.dynamic.login

import android.content.Context
import android.support.annotation.StringRes
import com.selrobex.riderapp.R

/**
 * error that can be shown on a login field: either email or a password, or none
 */
class LoginFieldError(@StringRes private val messageId: Int? = null) {
    /**
     * True exactly when a message resource is set.
     */
    val hasError = messageId != null

    /**
     * Null for noError.
     */
    fun getMessage(context: Context) = messageId?.let { context.getString(it) }

    companion object {
        /**
         * Shared instances, one per message; noError carries no message and reports no error.
         */
        val noError = LoginFieldError()
        val noEmail = LoginFieldError(R.string.login_no_email)
        val noPassword = LoginFieldError(R.string.login_no_password)
        val invalidEmail = LoginFieldError(R.string.login_invalid_email)
        val invalidPassword = LoginFieldError(R.string.login_invalid_password)
    }
}
