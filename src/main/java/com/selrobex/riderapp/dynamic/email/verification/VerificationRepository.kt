/*
 * Defines email and SMS verification operations: checking email availability and verification
 * status, resending the verification email with an observable last-resend time, loading the
 * country list, and requesting and confirming SMS codes. Availability and SMS results arrive as
 * codes, while a failed resend surfaces as a Completable error.
 */
package com.selrobex.riderapp.dynamic.email.verification

import com.selrobex.riderapp.dynamic.signup.phone.CountryInfo
import com.selrobex.riderapp.networking.response.EmailAvailabilityResponse
import com.selrobex.riderapp.networking.response.SmsConfirmationResponse
import com.selrobex.riderapp.networking.response.SmsVerificationResponse
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface VerificationRepository {
    fun checkEmailAvailability(emailAddress: String): Single<EmailAvailabilityResponse.EmailStatus>
    fun isEmailVerified(): Single<Boolean>
    fun resendVerifyEmail(email: String): Completable
    fun getLastEmailResendTime(): Observable<Long>

    fun getCountryCodes(): Single<List<CountryInfo>>
    fun requestSmsVerification(countryCode: Int, phoneNumber: String): Single<SmsVerificationResponse.Code>
    fun confirmSmsVerification(countryCode: Int, phoneNumber: String, verificationCode: String): Single<SmsConfirmationResponse.Code>
}
