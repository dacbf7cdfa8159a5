/*
 * Retrofit interface for account endpoints: email lookup, email verification status, the two SMS
 * phone verification steps, password login, social login and sign up. Each path is relative and is
 * resolved against the provider's base URL. Request bodies are written and responses read with the
 * shared snake_case Gson. Each Single emits one parsed response or an error.
 */
package com.selrobex.riderapp.networking.api_provider.api_interfaces;

import com.selrobex.riderapp.networking.request.EmailAvailabilityRequest;
import com.selrobex.riderapp.networking.request.LoginRequest;
import com.selrobex.riderapp.networking.request.SignUpRequest;
import com.selrobex.riderapp.networking.request.SmsConfirmationRequest;
import com.selrobex.riderapp.networking.request.SmsVerificationRequest;
import com.selrobex.riderapp.networking.request.SocialLoginRequest;
import com.selrobex.riderapp.networking.response.EmailAvailabilityResponse;
import com.selrobex.riderapp.networking.response.EmailVerificationResponse;
import com.selrobex.riderapp.networking.response.LoginResponse;
import com.selrobex.riderapp.networking.response.PhoneVerificationResponse;
import com.selrobex.riderapp.networking.response.SignupResponse;
import com.selrobex.riderapp.networking.response.SmsConfirmationResponse;
import com.selrobex.riderapp.networking.response.SmsVerificationResponse;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface IAuthApi {

    /**
     * Posts the email in a body rather than a query string.
     */
    @POST("1/user/me/email_lookup")
    Single<EmailAvailabilityResponse> checkEmailAvailability(@Body EmailAvailabilityRequest emailAvailabilityRequest);

    /**
     * Takes no parameters, so any user identity has to come from the HTTP client's own headers.
     */
    @GET("1/email_verification_status_check")
    Single<EmailVerificationResponse> checkEmailVerificationStatus();

    /**
     * The check step sends a code to the phone; its result feeds confirmSmsVerification.
     */
    @POST("1/user/me/phone_verification/check")
    Single<SmsVerificationResponse> requestSmsVerification(@Body SmsVerificationRequest smsVerificationRequest);

    /**
     * The verify step sends back the code that the user received.
     */
    @POST("1/user/me/phone_verification/verify")
    Single<SmsConfirmationResponse> confirmSmsVerification(@Body SmsConfirmationRequest confirmationRequest);

    @POST("1/auth/sign_in")
    Single<LoginResponse> login(@Body LoginRequest loginRequest);

    // The endpoint is given in full by the caller
    @POST
    Single<LoginResponse> socialLogin(@Url String url, @Body SocialLoginRequest socialLoginRequest);

    /**
     * The SignUpRequest body also carries the LoginRequest fields it inherits.
     */
    @POST("1/auth/sign_up")
    Single<SignupResponse> signup(@Body SignUpRequest signUpRequest);

    /**
     * Uses the version 2 path and returns an Observable rather than a Single; country_code goes in
     * the query string.
     */
    @Deprecated
    @GET("2/user/me/phone/verification")
    io.reactivex.Observable<PhoneVerificationResponse> verifyPhoneNumber(@Query("country_code") String countryCode);
}
