/*
 * Interceptor that sets the User-Agent header on every request to AppUtils.getUserAgentString(),
 * replacing any value already there.
 */
package com.selrobex.riderapp.networking;

import com.selrobex.riderapp.util.AppUtils;

import okhttp3.Response;
import okhttp3.Interceptor;

import java.io.IOException;

public class UserAgentInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request()
                .newBuilder()
                .header("User-Agent", AppUtils.getUserAgentString())
                .build());
    }
}
