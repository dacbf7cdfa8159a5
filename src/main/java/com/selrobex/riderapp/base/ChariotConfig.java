/*
 * Builds versioned API URLs from a base URL that the rider.server.url system property can
 * override, and returns a fixed charter web URL. The auth token is kept in the private "Chariot"
 * shared preferences of MainApplication's instance. getAuthToken returns an empty string when no
 * token has been saved.
 */
package com.selrobex.riderapp.base;

import android.content.Context;

public class ChariotConfig {

    public static String getApiV1Url() {
        return getBaseUrl() + "1/";
    }

    public static String getApiV2Url() {
        return getBaseUrl() + "2/";
    }

    public static String getAuthToken() {
        return MainApplication.getInstance().getSharedPreferences("Chariot", Context.MODE_PRIVATE).getString("AUTH_TOKEN_KEY", "");
    }

    public static void setAuthToken(String authToken) {
        MainApplication.getInstance().getSharedPreferences("Chariot", Context.MODE_PRIVATE).edit().putString("AUTH_TOKEN_KEY", authToken).apply();
    }

    private static String getBaseUrl() {
        return System.getProperty("rider.server.url", "https://api.shuttle.example/");
    }

    public static String getCharterWebUrl() {
        return "https://www.shuttle.example/charters";
    }
}
