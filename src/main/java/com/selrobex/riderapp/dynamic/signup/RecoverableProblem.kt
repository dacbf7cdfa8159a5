package com.selrobex.riderapp.dynamic.signup

/**
 * onRetry is null when the problem offers no retry action.
 */
data class RecoverableProblem(val onRetry: (() -> Unit)? = null)
