/*
 * Carries the signup flow's state as one immutable value, so each change of step is a copy of it.
 * It is Parcelable by hand: the secondary constructor reads the fields in exactly the order
 * writeToParcel writes them, and nullable enums and the code list carry a 0/1 presence int ahead
 * of their value. Derived properties pick the icon list, map the navigation direction to an icon
 * bar animation and decide whether another step follows. getPreviousState gives the backward
 * transition and clears what was gathered on the step being left.
 */
package com.selrobex.riderapp.dynamic.signup

import android.os.Parcel
import android.os.Parcelable
import com.selrobex.riderapp.dynamic.signup.iconbar.IconBarView
import com.selrobex.riderapp.dynamic.signup.phone.CountryInfo
import com.selrobex.riderapp.networking.response.SmsConfirmationResponse
import com.selrobex.riderapp.networking.response.SmsVerificationResponse

/**
 * Only constructor parameters take part in equals, copy and the parcel; the body properties below
 * are derived from them.
 */
data class SignupViewState(
    val step: SignupStep,
    val flowDirection: NavigationDirection,
    val emailAddress: String? = null,
    val emailStatus: UsernameValidity? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val countryInfo: CountryInfo? = null,
    val phoneNumber: String? = null,
    val verificationCode: List<Char?>? = null,
    val isVerificationCodeIncorrect: Boolean = false,
    val verificationCodeState: VerificationCodeState = VerificationCodeState.Idle,
    val phoneResponse: SmsVerificationResponse.Code? = null,
    val phoneVerificationResponse: SmsConfirmationResponse.Code? = null,
    val password: String? = null,
    val acceptedTerms: Boolean = false,
    val isEnterpriseUser: Boolean = false,
    val isExistingUser: Boolean = false,
    val employer: String? = null,
) : Parcelable {
    /**
     * Reads must match writeToParcel position for position; a field added on one side only shifts
     * every later read. Plain strings round-trip null because readString returns null for a
     * written null.
     */
    constructor(parcel: Parcel) : this(
        SignupStep.valueOf(parcel.readString()!!),
        NavigationDirection.valueOf(parcel.readString()!!),
        parcel.readString(),
        if (parcel.readInt() == 0) null else UsernameValidity.valueOf(parcel.readString()!!),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(SignupViewState::class.java.classLoader),
        parcel.readString(),
        if (parcel.readInt() != 0) {
            // Each entry is a presence int, then the char code as an int; for example, ['4', null]
            // is written as 1, 2, 1, 52, 0.
            val size = parcel.readInt()
            ArrayList<Char?>(size).apply {
                repeat(size) {
                    add(if (parcel.readInt() != 0) parcel.readInt().toChar() else null)
                }
            }
        } else {
            null
        },
        parcel.readInt() != 0,
        parcel.readParcelable<VerificationCodeState>(SignupViewState::class.java.classLoader)!!,
        if (parcel.readInt() != 0) SmsVerificationResponse.Code.valueOf(parcel.readString()!!) else null,
        if (parcel.readInt() != 0) SmsConfirmationResponse.Code.valueOf(parcel.readString()!!) else null,
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString(),
    )

    /**
     * As a body property it is recomputed on every constructor call, copy included, and stays out
     * of equals and the parcel.
     */
    val icons = if (isEnterpriseUser) {
        SignupIcons.enterpriseIcons
    } else {
        SignupIcons.standardIcons
    }

    /**
     * Forward steps slide right to left, backward steps left to right, and NONE gives no
     * animation.
     */
    val slideDirection
        get() = with(flowDirection) {
            when (this) {
                NavigationDirection.NONE -> IconBarView.AnimationDirection.NONE
                NavigationDirection.FORWARD -> IconBarView.AnimationDirection.RIGHT_TO_LEFT
                NavigationDirection.BACK -> IconBarView.AnimationDirection.LEFT_TO_RIGHT
            }
        }

    /**
     * Whether a step follows this one: enterprise users end on EMAIL_VERIFICATION, commuters on
     * PASSWORD.
     */
    val hasNextStep
        get() = step != if (isEnterpriseUser) SignupStep.EMAIL_VERIFICATION else SignupStep.PASSWORD

    /**
     * Nullable enums are written as a 1 flag followed by their name, or as a lone 0, because the
     * reading side uses valueOf, which cannot take null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(step.name)
        writeString(flowDirection.name)
        writeString(emailAddress)
        if (emailStatus != null) {
            writeInt(1)
            writeString(emailStatus.name)
        } else {
            writeInt(0)
        }
        writeString(firstName)
        writeString(lastName)
        writeParcelable(countryInfo, flags)
        writeString(phoneNumber)
        if (verificationCode != null) {
            writeInt(1)
            writeInt(verificationCode.size)
            verificationCode.forEach {
                if (it != null) {
                    writeInt(1)
                    writeInt(it.toInt())
                } else {
                    writeInt(0)
                }
            }
        } else {
            writeInt(0)
        }
        writeInt(if (isVerificationCodeIncorrect) 1 else 0)
        // Written without a flag and read back with !!, which works because the property type is
        // non-null.
        writeParcelable(verificationCodeState, flags)
        if (phoneResponse != null) {
            writeInt(1)
            writeString(phoneResponse.name)
        } else {
            writeInt(0)
        }
        if (phoneVerificationResponse != null) {
            writeInt(1)
            writeString(phoneVerificationResponse.name)
        } else {
            writeInt(0)
        }
        writeString(password)
        writeInt(if (acceptedTerms) 1 else 0)
        writeInt(if (isEnterpriseUser) 1 else 0)
        writeInt(if (isExistingUser) 1 else 0)
        writeString(employer)
    }

    override fun describeContents() = 0

    // State after going back one step, or null when already on the first step.
    fun getPreviousState(nameFirst: Boolean) =
        when (step) {
            SignupStep.EMAIL -> null
            SignupStep.NAME -> copy(step = SignupStep.EMAIL, flowDirection = NavigationDirection.BACK)
            SignupStep.PHONE -> copy(step = SignupStep.NAME, flowDirection = NavigationDirection.BACK)
            // Leaving code entry resets the typed code, its error flag, the request state and the
            // SMS send result, so a return to PHONE starts clean.
            SignupStep.PHONE_VERIFICATION -> copy(step = SignupStep.PHONE, flowDirection = NavigationDirection.BACK, verificationCode = null, isVerificationCodeIncorrect = false, verificationCodeState = VerificationCodeState.Idle, phoneResponse = null)
            // With nameFirst set, PASSWORD goes straight back to NAME and skips the phone steps;
            // in both cases the confirmation result is cleared.
            SignupStep.PASSWORD -> copy(step = if (nameFirst) SignupStep.NAME else SignupStep.PHONE_VERIFICATION, flowDirection = NavigationDirection.BACK, phoneVerificationResponse = null)
            // EMAIL_VERIFICATION goes back to PASSWORD and keeps every gathered field.
            SignupStep.EMAIL_VERIFICATION -> copy(step = SignupStep.PASSWORD, flowDirection = NavigationDirection.BACK)
        }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SignupViewState> {
            override fun createFromParcel(parcel: Parcel) = SignupViewState(parcel)

            override fun newArray(size: Int) = arrayOfNulls<SignupViewState?>(size)
        }
    }
}
