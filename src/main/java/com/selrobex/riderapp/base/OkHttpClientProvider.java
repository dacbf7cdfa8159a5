package com.selrobex.riderapp.base;

import okhttp3.OkHttpClient;

/**
 * Hands out the OkHttp client builder the app's clients are built from. Each call may return a new
 * builder, so one client's settings do not leak into another.
 */
public interface OkHttpClientProvider {
    OkHttpClient.Builder getOkHttpClientBuilder();
}
