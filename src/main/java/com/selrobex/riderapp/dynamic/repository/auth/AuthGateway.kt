package com.selrobex.riderapp.dynamic.repository.auth

import com.selrobex.riderapp.networking.response.PhoneVerificationResponse
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * In AuthGatewayImpl, password login and both social logins share one pipeline. They fail with
 * AuthException(EMAIL_UNVERIFIED) when the refreshed user still needs email verification. Signup
 * runs no such check, so it can complete for an unverified user. On an unverification failure, the
 * auth token has already been stored.
 */
interface AuthGateway {

  /**
   * Attempts to login with credentials (email, password) and returns a [Completable] that completes
   * just after a logged in user is restored on the session.
   *
   * In the completable:
   *
   * 1. Builds and performs login network request
   * 2. On successful login, initializes the user session and executes steps on authentication succeeded
   * 3. Get the updated [User] information
   * 4. Check for email verification according to user's data.
   *
   *
   * Following exceptions are from step 2 thru 4:
   * - [AuthException] with [AuthFailureReason.INVALID_EMAIL] on "Email not found."
   * - [AuthException] with [AuthFailureReason.INVALID_PASSWORD] on "Password incorrect."
   * - [InstantiationException] on any non-recoverable, server related error.
   */
  fun login(email: String, password: String): Completable

  /**
   * Attempts to create a new user account via [IAuthApi.signup] API and, upon a successful signup,
   * stores the session and fetches the user.
   *
   * The signup step might throw [AuthException], and any resulting
   * error will be propagated in the returned [Completable].
   */
  fun signup(email: String?,
             password: String,
             firstName: String?,
             lastName: String?,
             phone: String?,
             countryCode: String?,
             phoneVerified: Boolean?): Completable

  /**
   * Attempts to login with Google user access token
   */
  fun googleLogin(accessToken: String): Completable

  /**
   * Attempts to login with Facebook user access token
   */
  fun facebookLogin(accessToken: String) : Completable

  /**
   * Attempts to verify the given phone number via [IAuthApi.verifyPhoneNumber].
   *
   * Any errors resulting from this step will be propagated in the returned [Observable].
   */
  fun verifyPhoneNumber(phone: String): Observable<PhoneVerificationResponse>
}
