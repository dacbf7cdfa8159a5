/*
 * Interceptor that sets the Chariot-Token header on each outgoing request. The token comes from an
 * optional AuthTokenGenerator, or from ChariotConfig when there is none.
 */
package com.selrobex.riderapp.networking;

import com.selrobex.riderapp.base.ChariotConfig;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

import java.io.IOException;

public class ChariotTokenRequestInterceptor implements Interceptor {

    /**
     * When this is null, ChariotConfig.getAuthToken supplies the token instead.
     */
    private AuthTokenGenerator authTokenOverride;

    public ChariotTokenRequestInterceptor() {
        this(null);
    }

    public ChariotTokenRequestInterceptor(AuthTokenGenerator authTokenOverride) {
        this.authTokenOverride = authTokenOverride;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        String token;

        // The token source is asked on each request, so a changed token takes effect on the next
        // call.
        if (authTokenOverride != null) {
            token = authTokenOverride.getAuthToken();
        } else {
            token = ChariotConfig.getAuthToken();
        }

        // header() replaces any Chariot-Token value already on the request rather than adding a
        // second one.
        Request.Builder requestBuilder = request.newBuilder().header("Chariot-Token", token);

        return chain.proceed(requestBuilder.build());
    }

    public interface AuthTokenGenerator {
        String getAuthToken();
    }
}
