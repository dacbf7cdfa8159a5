/*
 * Holds the state behind the email step of sign-up: the typed address, a LocalState that decides
 * whether it can be submitted, and the note text, note color and sign-in link derived from that
 * state. updateFromViewState copies the address and moves to INVALID or EXISTING when the signup
 * status says so, logging an analytics error event for each.
 */
package com.selrobex.riderapp.dynamic.signup.email

import com.selrobex.riderapp.R
import com.selrobex.riderapp.analytics.AnalyticsParamsEvent
import com.selrobex.riderapp.analytics.AnalyticsTracker
import com.selrobex.riderapp.dynamic.core.BaseViewModel
import com.selrobex.riderapp.dynamic.signup.SignupViewState
import com.selrobex.riderapp.dynamic.signup.UsernameValidity

class EmailSignupViewModel(private val analytics: AnalyticsTracker) : BaseViewModel() {
    /**
     * isError marks the error states; BEING_CORRECTED is not one, yet it still shows the invalid
     * note (see hasErrorNote).
     */
    enum class LocalState(val isError: Boolean) {
        NORMAL(isError = false),
        INVALID(isError = true),
        EXISTING(isError = true),
        BEING_CORRECTED(isError = false),
        SUBMITTED(isError = false)
    }

    // The second argument of bindable is the data binding field id
    var localState by bindable(LocalState.NORMAL, 162)

    /**
     * Any edit while INVALID or EXISTING leaves the error state, which clears hasError and
     * re-enables canSubmit while the note stays red.
     */
    var emailAddress: String by bindable("", 90) {
        if (hasError) {
            localState = LocalState.BEING_CORRECTED
        }
    }

    var showSigninLink: Boolean by bindable(false, 58)

    /**
     * Example: after an EXISTING result canSubmit is false until the user types, since only NORMAL
     * and BEING_CORRECTED are editable.
     */
    val canSubmit: Boolean
        get() = emailAddress.isNotEmpty() && isEditable

    private val isEditable: Boolean
        get() = localState == LocalState.NORMAL || localState == LocalState.BEING_CORRECTED

    val hasError
        get() = localState.isError

    val noteText
        get() = when {
            // EXISTING is tested first because it also counts as an error and would otherwise get
            // the invalid note.
            localState == LocalState.EXISTING -> R.string.signup_email_note_existing
            hasErrorNote -> R.string.signup_email_note_invalid
            else -> R.string.signup_email_note_default
        }

    val noteColor: Int
        get() = if (hasErrorNote) R.color.error_f else R.color.gray_9

    private val hasErrorNote
        get() = hasError || localState == LocalState.BEING_CORRECTED

    val isSubmitted
        get() = localState == LocalState.SUBMITTED

    val isSubmitting
        get() = localState == LocalState.SUBMITTED

    fun updateFromViewState(viewState: SignupViewState) {
        // Assigning the address first may switch an error state to BEING_CORRECTED; the checks
        // below can then set a new error, and any other status leaves localState as it is.
        emailAddress = viewState.emailAddress ?: ""

        if (viewState.emailStatus == UsernameValidity.INVALID) {
            localState = LocalState.INVALID
            analytics.track(
                AnalyticsParamsEvent(
                    AnalyticsTracker.EventName.SIGN_UP_EMAIL_ENTRY_ERROR, mapOf(
                        AnalyticsTracker.EventProperty.SIGN_IN_ERROR.value to AnalyticsTracker.PropertyValue.SIGN_IN_SIGN_UP_ERROR_VALUE_INVALID_EMAIL.value
                    )
                )
            )
        } else if (viewState.emailStatus == UsernameValidity.VALID_EXISTING) {
            localState = LocalState.EXISTING
            analytics.track(
                AnalyticsParamsEvent(
                    AnalyticsTracker.EventName.SIGN_UP_EMAIL_ENTRY_ERROR, mapOf(
                        AnalyticsTracker.EventProperty.SIGN_IN_ERROR.value to AnalyticsTracker.PropertyValue.SIGN_IN_SIGN_UP_ERROR_VALUE_EMAIL_EXISTS.value
                    )
                )
            )
        }

        // The sign-in link is shown only for an address that already has an account.
        showSigninLink = localState == LocalState.EXISTING
    }

    fun clear() {
        emailAddress = ""
    }

    override fun onCleared() {
        super.onCleared()
        analytics.flush()
    }
}
