/*
 * Drives the ride-cancel dialog as a small state machine. Each constant carries the string
 * resources and flags the UI reads, and overrides only the transitions it accepts. The base
 * transition methods return the current state, so an event that a state does not handle leaves it
 * unchanged. The normal path is HIDDEN to CONFIRMATION to LOADING, then to CANCELLED or ERROR
 * depending on the result; from ERROR the user can retry through LOADING or dismiss back to
 * HIDDEN.
 */
package com.selrobex.riderapp.dynamic.ride_detail

import com.selrobex.riderapp.R

/**
 * Unset texts default to R.string.empty_string, which the has* checks treat as absent; the flags
 * default to a visible, idle, dismissable and cancelable dialog.
 */
enum class CancelState(
        private val headerText: Int = R.string.empty_string,
        private val titleText: Int = R.string.empty_string,
        private val message: Int = R.string.empty_string,
        private val positiveButtonText: Int = R.string.empty_string,
        private val negativeButtonText: Int = R.string.empty_string,
        private val visible: Boolean = true,
        private val loading: Boolean = false,
        private val cancelled: Boolean = false,
        private val dismissable: Boolean = true,
        private val cancelable: Boolean = true
) {

    /**
     * This is the only state with visible and cancelable both false, and showConfirmation is its
     * only way out.
     */
    HIDDEN(visible = false, cancelable = false) {
        override fun showConfirmation(): CancelState {
            return CONFIRMATION
        }
    },

    CONFIRMATION(
            titleText = R.string.sure_to_cancel_ride,
            positiveButtonText = R.string.yes_cancel,
            negativeButtonText = R.string.keep_ride) {

        override fun dismiss(): CancelState {
            return HIDDEN
        }

        override fun showLoading(): CancelState {
            return LOADING
        }

        override fun keepRide(): CancelState {
            return HIDDEN
        }
    },

    /**
     * LOADING is not dismissable and ignores dismiss and keepRide; only onCancelResult moves it
     * on.
     */
    LOADING(
            headerText = R.string.cancelling_ride,
            loading = true,
            dismissable = false) {

        override fun onCancelResult(success: Boolean): CancelState {
            return if (success) CANCELLED else ERROR
        }

    },

    /**
     * CANCELLED overrides no transition, so every event returns CANCELLED and it stays final.
     */
    CANCELLED(
            headerText = R.string.ride_canceled,
            cancelled = true,
            dismissable = false),

    /**
     * ERROR reuses the confirmation layout with a message, so a positive click re-enters LOADING
     * as a retry.
     */
    ERROR(
            titleText = R.string.ride_cancellation_error,
            message = R.string.ride_cancellation_error_description,
            positiveButtonText = R.string.cancel_ride,
            negativeButtonText = R.string.keep_ride) {

        override fun dismiss(): CancelState {
            return HIDDEN
        }

        override fun showLoading(): CancelState {
            return LOADING
        }
    };

    fun getHeaderTextResId(): Int {
        return headerText
    }

    fun getTitleTextResId(): Int {
        return titleText
    }

    fun getMessageResId(): Int {
        return message
    }

    fun getPositiveButtonTextResId(): Int {
        return positiveButtonText
    }

    fun getNegativeButtonTextResId(): Int {
        return negativeButtonText
    }

    fun isVisible(): Boolean {
        return visible
    }

    fun isLoading(): Boolean {
        return loading
    }

    fun isCancelled(): Boolean {
        return cancelled
    }

    fun isDismissable(): Boolean {
        return dismissable
    }

    fun isCancelable(): Boolean {
        return cancelable
    }

    /**
     * A state built with the default resource id reports no button here, so the view can hide that
     * button.
     */
    fun hasPositiveButtonText(): Boolean {
        return positiveButtonText != R.string.empty_string
    }

    fun hasNegativeButtonText(): Boolean {
        return negativeButtonText != R.string.empty_string
    }

    fun hasMessage(): Boolean {
        return message != R.string.empty_string
    }

    /**
     * These defaults return this, making calls that are invalid for the current state harmless
     * no-ops.
     */
    open fun dismiss(): CancelState {
        return this
    }

    open fun keepRide(): CancelState {
        return this
    }

    open fun showConfirmation(): CancelState {
        return this
    }

    open fun showLoading(): CancelState {
        return this
    }

    open fun onCancelResult(success: Boolean): CancelState {
        return this
    }
}
