/*
 * Holds app-wide constants: the Gson instance shared with BaseApiProvider, a 15-minute cache
 * duration expressed as 900 seconds, and the Facebook login permission names.
 */
package com.selrobex.riderapp.util;

import com.selrobex.riderapp.networking.api_provider.BaseApiProvider;
import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

public class AppConstants {
    public static final Gson gson = BaseApiProvider.gson;
    public static final long CACHE_DURATION_SECONDS = TimeUnit.MINUTES.toSeconds(15);
    public static final String[] FACEBOOK_PERMISSIONS = new String[]{"email", "public_profile", "user_friends"};

}
