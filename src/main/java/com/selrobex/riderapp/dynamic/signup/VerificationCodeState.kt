/*
 * Three parcelable states for the verification code request; only Sent carries data, the
 * millisecond time at which another request is allowed.
 */
package com.selrobex.riderapp.dynamic.signup

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.util.concurrent.TimeUnit

sealed class VerificationCodeState : Parcelable {
    @Parcelize
    object Idle : VerificationCodeState()

    @Parcelize
    object Waiting : VerificationCodeState()

    @Parcelize
    data class Sent(val nextRequestAllowed: Long) : VerificationCodeState() {
        /**
         * Truncates toward zero, so 1999 ms left gives 1, and a passed time gives zero or less.
         */
        fun secondsUntil(time: Long): Int = TimeUnit.MILLISECONDS.toSeconds(nextRequestAllowed - time).toInt()
        fun isAllowedAt(time: Long) = nextRequestAllowed <= time
    }
}
