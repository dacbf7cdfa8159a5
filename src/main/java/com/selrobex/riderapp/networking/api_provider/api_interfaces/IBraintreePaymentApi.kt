/*
 * Declares the endpoints for the current user's Braintree cards: listing them, deleting one by
 * token and choosing the primary one. Each call returns a Single, so it emits exactly one response
 * or one error.
 */
package com.selrobex.riderapp.networking.api_provider.api_interfaces

import com.selrobex.riderapp.networking.request.DefaultCardRequest
import com.selrobex.riderapp.networking.response.BaseResponse
import com.selrobex.riderapp.networking.response.BraintreeCardsResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface IBraintreePaymentApi {
    @GET("1/user/me/braintree")
    fun getBraintreeCards(): Single<BraintreeCardsResponse>

    /**
     * The card token fills the {cardToken} segment and is URL-encoded by Retrofit, so a token with
     * '/' cannot reach a different path.
     */
    @DELETE("1/user/me/braintree/creditcard/{cardToken}")
    fun removeBraintreeCard(@Path("cardToken") cardToken: String): Single<BaseResponse>

    /**
     * The card to make primary travels in the request body, unlike removal, which puts the token
     * in the path.
     */
    @POST("1/user/me/braintree/primary")
    fun setDefaultBraintreeCard(@Body request: DefaultCardRequest): Single<BaseResponse>

}
