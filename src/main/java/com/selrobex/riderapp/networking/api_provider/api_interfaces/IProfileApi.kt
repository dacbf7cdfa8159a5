/*
 * Declares the current user's profile calls: reading the profile, changing name, email, home, work
 * and preferences, reading renewal and past rides, and checking or accepting the latest terms.
 * Each call returns a Single that ends with one response or one error. Most updates reply with
 * only a BaseResponse, so callers that need fresh data call me() again.
 */
package com.selrobex.riderapp.networking.api_provider.api_interfaces

import com.selrobex.riderapp.networking.request.ChangeEmailRequest
import com.selrobex.riderapp.networking.request.FavoriteLocationRequest
import com.selrobex.riderapp.networking.request.FullNameRequest
import com.selrobex.riderapp.networking.request.MePreferencesRequest
import com.selrobex.riderapp.networking.response.BaseResponse
import com.selrobex.riderapp.networking.response.MeResponse
import com.selrobex.riderapp.networking.response.PastRideResponse
import com.selrobex.riderapp.networking.response.RenewalResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT

interface IProfileApi {

    @GET("1/user/me")
    fun me(): Single<MeResponse>

    /**
     * Shares its path with me(); the HTTP method alone decides between reading and updating.
     */
    @POST("1/user/me")
    fun setFullName(@Body request: FullNameRequest): Single<BaseResponse>

    /**
     * PUT and POST on the same path split the work: PUT sets a new address, the POST below resends
     * verification, and both take a ChangeEmailRequest.
     */
    @PUT("1/user/me/email/main")
    fun changeEmail(@Body request: ChangeEmailRequest): Single<BaseResponse>

    @POST("1/user/me/email/main")
    fun resendVerifyEmail(@Body request: ChangeEmailRequest): Single<BaseResponse>

    /**
     * Home and work use the same FavoriteLocationRequest and differ only in the final path
     * segment.
     */
    @POST("1/user/me/locations/home")
    fun changeHome(@Body request: FavoriteLocationRequest): Single<BaseResponse>

    @POST("1/user/me/locations/work")
    fun changeWork(@Body request: FavoriteLocationRequest): Single<BaseResponse>

    /**
     * Goes to the general preferences path, so the request body decides which preference changes.
     */
    @POST("1/user/me/preferences")
    fun setWheelchairRequested(@Body request: MePreferencesRequest): Single<BaseResponse>

    @GET("1/user/me/renewal")
    fun getRenewal(): Single<RenewalResponse>

    @GET("1/user/me/tickets/previous")
    fun pastRides(): Single<PastRideResponse>

    /**
     * The outcome shows up only through the BaseResponse status, since no separate response type
     * is declared.
     */
    @GET("1/user/me/terms_acceptances_check")
    fun checkLatestTermsAccepted(): Single<BaseResponse>

    /**
     * The default Unit body lets callers write acceptLatestTerms() with no argument.
     */
    @POST("1/user/me/terms_acceptances")
    fun acceptLatestTerms(@Body request: Unit = Unit): Single<BaseResponse>
}
