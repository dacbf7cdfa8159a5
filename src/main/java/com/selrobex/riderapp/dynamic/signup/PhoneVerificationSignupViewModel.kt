/*
 * Backs the phone verification step: the entered code characters, the incorrect-code, submitted
 * and verifying flags, and whether and how resending is offered. applyViewState copies a
 * SignupViewState in. The resend properties derive from the verification code state and
 * systemUptime, so a change to either notifies all three.
 */
package com.selrobex.riderapp.dynamic.signup

import android.arch.lifecycle.MutableLiveData
import android.databinding.Bindable
import com.selrobex.riderapp.BR
import com.selrobex.riderapp.R
import com.selrobex.riderapp.dynamic.core.BaseViewModel

class PhoneVerificationSignupViewModel : BaseViewModel() {

    val codeCharacters = MutableLiveData<List<Char?>>()

    @get:Bindable
    var hasIncorrectCodeError by bindable(false, BR.hasIncorrectCodeError)

    @get:Bindable
    var hasSubmittedCode: Boolean = false
        set(value) {
            // Notifies both this flag and its negation, hasNotSubmittedCode.
            field = value
            notifyPropertyChanged(BR.hasNotSubmittedCode)
            notifyPropertyChanged(BR.hasSubmittedCode)
        }

    @get:Bindable
    var systemUptime: Long by bindable(0L, BR.systemUptime) {
        notifyPropertyChanged(BR.canResend)
        notifyPropertyChanged(BR.resendMessageResId)
        notifyPropertyChanged(BR.resendMessageArgs)
    }

    private var viewState: VerificationCodeState = VerificationCodeState.Idle
        set(value) {
            field = value
            notifyPropertyChanged(BR.canResend)
            notifyPropertyChanged(BR.resendMessageResId)
            notifyPropertyChanged(BR.resendMessageArgs)
        }

    @get:Bindable
    var isVerifyingCode: Boolean by bindable(false, BR.verifyingCode)

    @get:Bindable
    val canResend: Boolean
        get() = when (val state = viewState) {
            is VerificationCodeState.Idle -> false
            is VerificationCodeState.Waiting -> false
            is VerificationCodeState.Sent -> state.isAllowedAt(systemUptime)
        }

    @get:Bindable
    val resendMessageResId: Int
        get() = when (val state = viewState) {
            is VerificationCodeState.Idle -> R.string.signup_phone_resend
            is VerificationCodeState.Waiting -> R.string.signup_phone_resend
            is VerificationCodeState.Sent -> {
                if (state.isAllowedAt(systemUptime)) R.string.signup_phone_resend
                else R.string.signup_phone_resend_not_ready
            }
        }

    @get:Bindable
    val resendMessageArgs: Array<Any>
        get() = when (val state = viewState) {
            is VerificationCodeState.Idle -> emptyArray()
            is VerificationCodeState.Waiting -> emptyArray()
            is VerificationCodeState.Sent -> {
                if (state.isAllowedAt(systemUptime)) emptyArray()
                else arrayOf(state.secondsUntil(systemUptime))
            }
        }

    @get:Bindable
    val hasNotSubmittedCode
        get() = hasSubmittedCode.not()

    fun applyViewState(viewState: SignupViewState) {
        // A missing code becomes four null slots.
        codeCharacters.value = viewState.verificationCode ?: listOf(null, null, null, null)
        hasIncorrectCodeError = viewState.isVerificationCodeIncorrect
        this.viewState = viewState.verificationCodeState
        // Applying any state clears the verifying flag.
        isVerifyingCode = false
    }

}
