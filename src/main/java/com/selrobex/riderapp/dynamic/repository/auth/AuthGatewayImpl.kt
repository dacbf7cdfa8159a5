/*
 * Runs signup, email login and social login against IAuthApi and turns each response into a
 * Completable that only reports success or error. Both login paths go through processLogin. First
 * LoginErrorMapper maps known error messages to AuthException, or it stores the access token with
 * ChariotConfig and notifies PushTokenRegistrar. Then the user is refreshed through
 * UserRepository, and EmailVerificationMapper rejects users who still need email verification.
 * Signup follows the same shape through SignupErrorMapper but has no email-verification step. The
 * token is stored before refreshUser is subscribed, because the mapper runs first in each chain.
 */
package com.selrobex.riderapp.dynamic.repository.auth

import com.selrobex.riderapp.base.ChariotConfig
import com.selrobex.riderapp.dynamic.profile2.UserRepository
import com.selrobex.riderapp.models.serialized.User
import com.selrobex.riderapp.networking.api_provider.api_interfaces.IAuthApi
import com.selrobex.riderapp.networking.request.LoginRequest
import com.selrobex.riderapp.networking.request.SignUpRequest
import com.selrobex.riderapp.networking.request.SocialLoginRequest
import com.selrobex.riderapp.networking.response.LoginResponse
import com.selrobex.riderapp.networking.response.PhoneVerificationResponse
import com.selrobex.riderapp.networking.response.SignupResponse
import com.selrobex.riderapp.notifications.PushTokenRegistrar
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function
import timber.log.Timber

class AuthGatewayImpl(
    private val authApi: IAuthApi,
    private val userRepository: UserRepository
) : AuthGateway {
  override fun signup(
      email: String?,
      password: String,
      firstName: String?,
      lastName: String?,
      phone: String?,
      countryCode: String?,
      phoneVerified: Boolean?
  ): Completable {
    // This method takes a single password, so the same value fills both the second and third
    // arguments of SignUpRequest.
    val signupRequest = SignUpRequest(
        email,
        password,
        password,
        firstName,
        lastName,
        phone,
        countryCode,
        phoneVerified)

    return authApi.signup(signupRequest).let(::processSignup)
  }

  /**
   * Facebook tokens are sent with type "access_token" and Google tokens with type "web", each to
   * its own relative path.
   */
  override fun facebookLogin(accessToken: String): Completable
          = socialLogin(FACEBOOK_API_URL, accessToken, "access_token")

  override fun googleLogin(accessToken: String): Completable
          = socialLogin(GOOGLE_API_URL, accessToken, "web")

  private fun socialLogin(url: String, accessToken: String, type: String): Completable {
    val loginRequest = SocialLoginRequest(type, accessToken)
    // The "socialLogin" tag appears in the InstantiationException message, so these failures can
    // be told apart from email login.
    return authApi.socialLogin(url, loginRequest).let { processLogin(it, "socialLogin") }
  }

  override fun login(email: String, password: String): Completable =
      LoginRequest(email, password)
          .let(authApi::login)
          .let { processLogin(it, "login") }

  /**
   * The argument is forwarded as is, and API errors reach the returned Observable with no mapping.
   */
  override fun verifyPhoneNumber(countryCode: String): Observable<PhoneVerificationResponse> =
      authApi.verifyPhoneNumber(countryCode)

  /**
   * The refreshed user is discarded by ignoreElement, so the caller sees only completion or the
   * first error from either step.
   */
  private fun processSignup(single: Single<SignupResponse>): Completable =
      single
          .flatMap(SignupErrorMapper)
          .flatMap { userRepository.refreshUser() }
          .ignoreElement()

  // ======================================== login ========================================

  private class LoginErrorMapper(private val source: String)
      : Function<LoginResponse, Single<LoginResponse>> {
    // Error messages are matched by exact text, for example "Email not found." gives
    // INVALID_EMAIL. Any other wording, or a null message, falls to the InstantiationException
    // branch.
    override fun apply(response: LoginResponse): Single<LoginResponse> {
      if (response.isError) {
        return when (response.message) {
          "Email not found." -> AuthException(AuthFailureReason.INVALID_EMAIL).let { Single.error<LoginResponse>(it) }
          "Password incorrect." -> AuthException(AuthFailureReason.INVALID_PASSWORD).let { Single.error<LoginResponse>(it) }
          else -> {
            Timber.e("unexpected error response ${response.message}")
            InstantiationException("[$source] Unexpected isError=true, message=${response.message}")
                .let { Single.error<LoginResponse>(it) }
          }
        }
      }

      // On success the token is stored and the push registrar is notified, and then the untouched
      // response is emitted. The value returned by setAuthToken is not used.
      return response
          .accessToken
          .let(ChariotConfig::setAuthToken)
          .also { PushTokenRegistrar.InstanceHolder.getInstance().onLoginStateChanged() }
          .let { Single.just(response) }
    }

  }

  /**
   * If currentUser is still null after the refresh, the !! throws and RxJava delivers that
   * NullPointerException as the Completable's error.
   */
  private fun processLogin(single: Single<LoginResponse>, source: String): Completable =
      single
          .flatMap(LoginErrorMapper(source))
          .flatMap { userRepository.refreshUser() }
          .map { userRepository.currentUser!! }
          .flatMap(EmailVerificationMapper)
          .ignoreElement()

  // ======================================== signup ========================================

  private object SignupErrorMapper
      : Function<SignupResponse, Single<SignupResponse>> {

    override fun apply(response: SignupResponse): Single<SignupResponse> {
      if (response.isError) {
        // Flags are checked in a fixed order and the first true one wins. A response with both
        // isInvalidPassword and isDuplicateEmail yields INVALID_PASSWORD.
        return when {
          response.isInvalidPassword -> AuthException(AuthFailureReason.INVALID_PASSWORD).let { Single.error<SignupResponse>(it) }
          response.isInvalidEmail -> AuthException(AuthFailureReason.INVALID_EMAIL).let { Single.error<SignupResponse>(it) }
          response.isDuplicateEmail -> AuthException(AuthFailureReason.DUPLICATE_EMAIL).let { Single.error<SignupResponse>(it) }
          else -> {
            // Unable to determine a details out of a generic error response - just capture an exception
            Timber.e("unexpected error response ${response.message}")
            InstantiationException("signup Unexpected isError=true, message=${response.message}")
                .let { Single.error<SignupResponse>(it) }
          }
        }
      }

      // These side effects mirror the login path, so the session token is set before the user
      // refresh that follows in processSignup.
      response.accessToken.let(ChariotConfig::setAuthToken)
      PushTokenRegistrar.InstanceHolder.getInstance().onLoginStateChanged()
      return Single.just(response)
    }
  }

  // ======================================== email verification ========================================

  private object EmailVerificationMapper : Function<User, Single<User>> {
    /**
     * A user for whom emailVerifyRequired() returns true fails with EMAIL_UNVERIFIED even though
     * the token has already been stored.
     */
    override fun apply(user: User): Single<User> =
        if (user.emailVerifyRequired()) {
          AuthException(AuthFailureReason.EMAIL_UNVERIFIED)
              .let { Single.error<User>(it) }
        } else {
          Single.just(user)
        }
  }

  companion object {
    private const val GOOGLE_API_URL = "1/auth/google"
    private const val FACEBOOK_API_URL = "1/auth/facebook"
  }
}
