package com.selrobex.riderapp.networking;

import android.content.Intent;

import com.selrobex.riderapp.base.MainApplication;
import com.selrobex.riderapp.models.Session;
import com.selrobex.riderapp.networking.response.BaseResponse;
import com.selrobex.riderapp.util.AppConstants;

import h.aa;
import h.ac;
import h.ad;
import h.t;
import h.u;
import h.v;

import java.io.IOException;

/**
 * Rewrites every unsuccessful response as status 200 with its body kept, except for the dynamic
 * host. Callers therefore detect errors from the JSON body, not from the status.
 */
public final class ChariotRequestInterceptor implements u {

    private final t DYNAMIC_HTTTP_URL = t.lK("https://dynamic.shuttle.example/");
    private final String EMPTY_RESPONSE_STRING = AppConstants.gson.bz(new BaseResponse(true, "Unknown error"));

    @Override
    public ac intercept(a_2 chain) throws IOException {
        aa request = chain.aLU();

        ac response = chain.f(request);
        if (response.aqM()) {
            return response;
        }

        ad responseBody = response.aNm();
        // A missing body is replaced by the serialized BaseResponse(true, "Unknown error").
        if (responseBody == null) {
            responseBody = getEmptyResponseBody();
        }

        // Only requests that carried a Chariot-Token header trigger logout. A 401 on an
        // unauthenticated request is passed on like any other error.
        if (response.aFI() == 401 && request.kS("Chariot-Token") != null) {
            // On a 401 for an authenticated request, log the user out and broadcast the auth failure.
            Session.logUserOut();
            Intent intent = new Intent("USER_FAILED_AUTH");
            android.support.v4.a.e_2.g(MainApplication.getInstance()).f(intent);
        }

        // Responses from the dynamic host keep their original status, but only after the logout
        // check above.
        if (request.aLq().aMr().equals(DYNAMIC_HTTTP_URL.aMr())) {
            return response;
        }

        return response.aNn()
                .a(responseBody)
                .oU(200)
                .aNs();
    }

    private ad getEmptyResponseBody() {
        return getResponseBody(EMPTY_RESPONSE_STRING);
    }

    private ad getResponseBody(String json) {
        return ad.b(v.lT("application/json"), json);
    }
}
