/*
 * Holds the password form's bindable fields and the rules the layout reads to show errors and
 * enable the button. localState goes from NORMAL to ERROR when validate fails, from ERROR to
 * CORRECTING on the next password change, and to SUBMITTED when the fragment submits. The error
 * helpers treat ERROR and CORRECTING alike, so messages stay visible while the user edits until
 * validate runs again. bind copies password, terms and the button label from the shared
 * SignupViewState. Toggles, clears and validation failures are tracked, and analytics is flushed
 * when the view model is cleared.
 */
package com.selrobex.riderapp.dynamic.signup.password

import android.support.annotation.ColorRes
import com.selrobex.riderapp.R
import com.selrobex.riderapp.analytics.AnalyticsParamsEvent
import com.selrobex.riderapp.analytics.AnalyticsSimpleEvent
import com.selrobex.riderapp.analytics.AnalyticsTracker
import com.selrobex.riderapp.dynamic.core.BaseViewModel
import com.selrobex.riderapp.dynamic.signup.SignupViewState

class PasswordSignupViewModel(private val analytics: AnalyticsTracker): BaseViewModel() {
    enum class PasswordState {
        NORMAL,
        ERROR,
        CORRECTING,
        SUBMITTED
    }

    // The numbers are the data binding field ids of the properties
    var localState: PasswordState by bindable(PasswordState.NORMAL, 162)
    /**
     * The lambda moves ERROR to CORRECTING; since isInErrorState counts both, error indicators
     * stay on after an edit.
     */
    var password: String by bindable("", 7, { if (localState == PasswordState.ERROR) localState = PasswordState.CORRECTING })

    var terms: Boolean by bindable(false, 9)

    var isPasswordVisible: Boolean by bindable(false, 4)
    var finishButtonText: Int by bindable(R.string.signup_password_finish, 76)

    val isSubmitting: Boolean
        get() = localState == PasswordState.SUBMITTED

    fun togglePasswordVisibility() {
        isPasswordVisible = !isPasswordVisible
        if (isPasswordVisible) {
            analytics.track(AnalyticsSimpleEvent(AnalyticsTracker.EventName.SIGN_UP_PASSWORD_ENTRY_SHOW_PASSWORD))
        } else {
            analytics.track(AnalyticsSimpleEvent(AnalyticsTracker.EventName.SIGN_UP_PASSWORD_ENTRY_HIDE_PASSWORD))
        }
    }

    fun bind(signupViewState: SignupViewState) {
        password = signupViewState.password.orEmpty()
        terms = signupViewState.acceptedTerms

        // The label reads next when more steps follow, otherwise finish.
        this.finishButtonText = (if (signupViewState.hasNextStep)
            R.string.bt_next
        else
            R.string.signup_password_finish)
    }

    fun validate(): Boolean {
        // A short password wins as the reported reason: five characters with terms unchecked
        // reports only PASSWORD_SHORT.
        if (isPasswordTooShort() || !terms) {
            val reason = if (isPasswordTooShort())
                AnalyticsTracker.PropertyValue.SIGN_UP_VALUE_ERROR_PASSWORD_SHORT.value
            else
                AnalyticsTracker.PropertyValue.SIGN_UP_VALUE_ERROR_UNCHECKED_TERMS_CONDITIONS.value
            analytics.track(AnalyticsParamsEvent(AnalyticsTracker.EventName.SIGN_UP_PASSWORD_ENTRY_ERROR,
                    mapOf(AnalyticsTracker.EventProperty.SIGN_UP_ERROR.value to reason)))
            localState = PasswordState.ERROR
        } else {
            localState = PasswordState.NORMAL
        }
        // True exactly when the else branch set NORMAL.
        return localState != PasswordState.ERROR
    }

    fun isSubmitted(): Boolean = localState == PasswordState.SUBMITTED

    /**
     * Example: "abc" after a failed validate leaves state CORRECTING, so hasShortPasswordError is
     * true and submitting stays blocked until eight characters; an empty password also blocks.
     */
    fun canSubmit(): Boolean = password.isNotEmpty() && !hasShortPasswordError() && !isSubmitted()

    fun hasShortPasswordError(): Boolean = isInErrorState() && isPasswordTooShort()

    @ColorRes
    fun getPasswordColor(): Int = if (isInErrorState() && isPasswordTooShort()) R.color.error_f else R.color.gray_9

    /**
     * Shows in ERROR or CORRECTING whenever terms is false, even if the password is long enough.
     */
    fun showTermsError(): Boolean = isInErrorState() && !terms

    fun clear() {
        analytics.track(AnalyticsSimpleEvent(AnalyticsTracker.EventName.SIGN_UP_PASSWORD_ENTRY_CLEAR_PASSWORD))
        password = ""
    }

    override fun onCleared() {
        super.onCleared()
        analytics.flush()
    }

    /**
     * Eight characters is the minimum: length 7 fails, length 8 passes.
     */
    private fun isPasswordTooShort(): Boolean = password.length < 8

    private fun isInErrorState(): Boolean = localState == PasswordState.ERROR || localState == PasswordState.CORRECTING
}
