package com.selrobex.riderapp.networking;

import com.selrobex.riderapp.base.ChariotConfig;

import h.aa;
import h.ac;
import h.u;

import java.io.IOException;

public class ChariotTokenRequestInterceptor implements u {

    private AuthTokenGenerator authTokenOverride;

    public ChariotTokenRequestInterceptor() {
        this(null);
    }

    public ChariotTokenRequestInterceptor(AuthTokenGenerator authTokenOverride) {
        this.authTokenOverride = authTokenOverride;
    }

    /**
     * Sets the Chariot-Token header on every request passing through.
     */
    @Override
    public ac intercept(a_2 chain) throws IOException {
        aa request = chain.aLU();

        String token;

        // When a generator is given, it replaces the stored config token. Either source is read
        // per request.
        if (authTokenOverride != null) {
            token = authTokenOverride.getAuthToken();
        } else {
            token = ChariotConfig.getAuthToken();
        }

        aa.a_2 requestBuilder = request.aNg().bs("Chariot-Token", token);

        return chain.f(requestBuilder.aNj());
    }

    public interface AuthTokenGenerator {
        String getAuthToken();
    }
}
