/*
 * OkHttp interceptor that handles failed responses and returns successful ones untouched. A 401 on
 * a request that carries Chariot-Token logs the user out and broadcasts USER_FAILED_AUTH. A
 * failure from any host other than the dynamic API is rewritten to status 200 with its error body
 * kept.
 */
package com.selrobex.riderapp.networking;

import android.content.Intent;

import com.selrobex.riderapp.base.MainApplication;
import com.selrobex.riderapp.models.Session;
import com.selrobex.riderapp.networking.response.BaseResponse;
import com.selrobex.riderapp.util.AppConstants;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;

import java.io.IOException;

public final class ChariotRequestInterceptor implements Interceptor {

    // The dynamic API's base URL as DynamicApiProvider gives it, read per response so that the server
    // setting counts even when made after this client was built.
    private static HttpUrl dynamicHttpUrl() { return HttpUrl.parse(System.getProperty("rider.server.url", "https://dynamic.api.example/")); }
    /**
     * Serialized BaseResponse used as the body of a failed response that has none; it is built
     * once per interceptor instance.
     */
    private final String EMPTY_RESPONSE_STRING = AppConstants.gson.toJson(new BaseResponse(true, "Unknown error"));

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        Response response = chain.proceed(request);
        if (response.isSuccessful()) {
            return response;
        }

        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            responseBody = getEmptyResponseBody();
        }

        if (response.code() == 401 && request.header("Chariot-Token") != null) {
            // On a 401 for an authenticated request, log the user out and broadcast the auth failure.
            Session.logUserOut();
            Intent intent = new Intent("USER_FAILED_AUTH");
            android.support.v4.content.LocalBroadcastManager.getInstance(MainApplication.getInstance()).sendBroadcast(intent);
        }

        // Only the host is compared, so any path or port on the dynamic API's host keeps its
        // original status and body. For example, a 500 from that host stays a 500.
        if (request.url().host().equals(dynamicHttpUrl().host())) {
            return response;
        }

        // On every other host a 500 with an error JSON body comes back as a 200 carrying that same
        // body, so the caller reads the failure from the payload rather than from the status.
        return response.newBuilder()
                .body(responseBody)
                .code(200)
                .build();
    }

    private ResponseBody getEmptyResponseBody() {
        return getResponseBody(EMPTY_RESPONSE_STRING);
    }

    private ResponseBody getResponseBody(String json) {
        return ResponseBody.create(MediaType.parse("application/json"), json);
    }
}
