/*
 * Wraps the auth and profile APIs as Rx streams covering email availability, email verification
 * status, resending the verification email and SMS verification, and loads a bundled country-code
 * list. Each network call sends an HTTP 400 error body through fromErrorBody into the normal
 * response type, so server-side refusals arrive as values. Small mapper objects then turn those
 * values into codes, booleans or exceptions. The only mutable state is the resend-time subject:
 * resendVerifyEmail writes to it and getLastEmailResendTime exposes it read-only.
 */
package com.selrobex.riderapp.dynamic.email.verification

import android.app.Application
import com.selrobex.riderapp.R
import com.selrobex.riderapp.dynamic.profile2.UserRepository
import com.selrobex.riderapp.dynamic.enums.applySingleSchedulers
import com.selrobex.riderapp.dynamic.signup.phone.CountryInfo
import com.selrobex.riderapp.dynamic.util.TimeSource
import com.selrobex.riderapp.networking.api_provider.api_interfaces.IAuthApi
import com.selrobex.riderapp.networking.api_provider.api_interfaces.IProfileApi
import com.selrobex.riderapp.networking.request.ChangeEmailRequest
import com.selrobex.riderapp.networking.request.EmailAvailabilityRequest
import com.selrobex.riderapp.networking.request.SmsConfirmationRequest
import com.selrobex.riderapp.networking.request.SmsVerificationRequest
import com.selrobex.riderapp.networking.response.BaseResponse
import com.selrobex.riderapp.networking.response.EmailAvailabilityResponse
import com.selrobex.riderapp.networking.response.EmailVerificationResponse
import com.selrobex.riderapp.networking.response.SmsConfirmationResponse
import com.selrobex.riderapp.networking.response.SmsVerificationResponse
import com.selrobex.riderapp.util.AppConstants
import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import retrofit2.HttpException
import java.io.InputStreamReader

class AccountVerificationRepository(
        private val authApi: IAuthApi,
        private val userRepo: UserRepository,
        private val profileApi: IProfileApi,
        private val application: Application,
        private val clock: TimeSource) : VerificationRepository {

    /**
     * Holds the clock reading of the latest resend attempt. It starts at 0, so a subscriber gets a
     * value even before any resend happens.
     */
    private val lastEmailResendTime = BehaviorSubject.createDefault(0L)
    /**
     * Gives module code the writable subject, and resendVerifyEmail pushes through this getter;
     * getLastEmailResendTime hands out only a hidden view.
     */
    internal val lastEmailResendSubject: BehaviorSubject<Long>
        get() = lastEmailResendTime

    /**
     * A 400 body becomes an EmailAvailabilityResponse and then a status. Other HTTP codes, network
     * failures and 400s without a body still reach the subscriber as errors.
     */
    override fun checkEmailAvailability(emailAddress: String): Single<EmailAvailabilityResponse.EmailStatus> =
            authApi.checkEmailAvailability(EmailAvailabilityRequest(emailAddress))
                    .applySingleSchedulers()
                    .onErrorReturn { it.fromErrorBody(EmailAvailabilityResponse::class.java) }
                    .map(EmailStatusMapper::toEmailStatus)

    override fun isEmailVerified(): Single<Boolean> {
        // Deferred so the status request is built again on every subscription. Emits false when
        // unverified; when verified it refreshes the user profile and emits true whether that
        // refresh succeeds or fails.
        return Single.defer({
            authApi.checkEmailVerificationStatus()
                    .applySingleSchedulers()
                    .onErrorReturn { it.fromErrorBody(EmailVerificationResponse::class.java) }
                    .map(EmailVerifiedMapper::isVerified)
                    .flatMap { isVerified ->
                        if (isVerified) {
                            userRepo.fetchMe()
                                    .map(MeResponseAcceptor::acceptMe)
                                    .onErrorReturn(ErrorAcceptor::acceptError)
                        } else {
                            Single.just(isVerified)
                        }
                    }
        })
    }

    override fun resendVerifyEmail(email: String): Completable {
        return profileApi.resendVerifyEmail(ChangeEmailRequest(email, true))
                .applySingleSchedulers()
                .onErrorReturn { throwable -> throwable.fromErrorBody(BaseResponse::class.java) }
                .flatMap { result ->
                    if (!result.isError) {
                        // A successful send stamps the resend time so observers can see when the
                        // last email went out.
                        lastEmailResendSubject.onNext(clock.currentTimeMillis())
                        Single.just(result)
                    } else {
                        // For an already-verified address the profile is refreshed first, and the
                        // stream then fails with EmailAlreadyVerifiedException on both outcomes:
                        // via the result mapper on success and via the error mapper on failure.
                        if (result.code == alreadyVerifiedCode) {
                            userRepo.fetchMe()
                                    .onErrorResumeNext(AlreadyVerifiedErrorMapper::toAlreadyVerifiedError)
                                    .flatMap(AlreadyVerifiedResultMapper::toAlreadyVerifiedResult)
                        } else {
                            // Any other error code still records the attempt time before failing
                            // with EmailVerificationException.
                            lastEmailResendSubject.onNext(clock.currentTimeMillis())
                            Single.error(EmailVerificationException())
                        }
                    }
                }
                .ignoreElement()
    }

    override fun requestSmsVerification(countryCode: Int, phoneNumber: String): Single<SmsVerificationResponse.Code> =
            with("+$countryCode$phoneNumber") {
                authApi.requestSmsVerification(SmsVerificationRequest(countryCode, this))
                        .applySingleSchedulers()
                        .onErrorReturn { it.fromErrorBody(SmsVerificationResponse::class.java) }
                        .map(SmsVerificationCodeMapper::toSmsVerificationCode)
            }

    override fun confirmSmsVerification(countryCode: Int, phoneNumber: String, verificationCode: String): Single<SmsConfirmationResponse.Code> =
            with("+$countryCode$phoneNumber") {
                authApi.confirmSmsVerification(SmsConfirmationRequest(countryCode, this, verificationCode))
                        .applySingleSchedulers()
                        .onErrorReturn { it.fromErrorBody(SmsConfirmationResponse::class.java) }
                        .map(SmsConfirmationCodeMapper::toSmsConfirmationCode)
            }

    override fun getLastEmailResendTime(): Observable<Long> {
        // hide() stops callers from pushing values, and a new subscriber receives the latest time
        // at once.
        return lastEmailResendTime.hide()
    }

    override fun getCountryCodes(): Single<List<CountryInfo>> =
            Single.fromCallable({ this.readCountryCodes() }).applySingleSchedulers()

    private fun readCountryCodes(): List<CountryInfo> =
            application.resources.openRawResource(R.raw.country_codes).use {
                InputStreamReader(it).let {
                    Gson().fromJson<List<CountryInfo>>(it, CountryCodeListType().type).sortedWith(CountryNameComparator())
                }
            }

    // Parses the body of an HTTP 400 error as the given response type; anything else is rethrown.
    @Throws(Throwable::class)
    private fun <T> Throwable.fromErrorBody(clazz: Class<T>): T {
        // Only a 400 with a body is converted; a 400 whose body is missing reaches the elvis and
        // rethrows the original exception.
        if (this is HttpException
                && this.code() == 400) {
            return this.response()?.errorBody()?.string()?.let { string ->
                AppConstants.gson.fromJson(string, clazz)
            } ?: throw this
        } else {
            throw this
        }
    }
}
