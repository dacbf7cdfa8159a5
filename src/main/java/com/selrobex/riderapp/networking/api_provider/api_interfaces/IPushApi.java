/*
 * Retrofit interface with one endpoint that registers a device's push token with the server and
 * returns a plain BaseResponse stream.
 */
package com.selrobex.riderapp.networking.api_provider.api_interfaces;

import com.selrobex.riderapp.networking.request.PushTokenRegistrationRequest;
import com.selrobex.riderapp.networking.response.BaseResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IPushApi {

    @POST("1/push/firebase/register")
    io.reactivex.Observable<BaseResponse> register(@Body PushTokenRegistrationRequest request);
}
