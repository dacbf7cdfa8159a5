/*
 * Static helpers that tie login state to the auth token held by ChariotConfig. userIsLoggedIn
 * tests the token with AppUtils.isBlank, and logUserOut does nothing when the token is blank;
 * otherwise it replaces the token, logs out of the Facebook LoginManager and clears every entry in
 * the app component's SharedPreferences.
 */
package com.selrobex.riderapp.models;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.selrobex.riderapp.base.ChariotConfig;
import com.selrobex.riderapp.base.MainApplication;
import com.selrobex.riderapp.di.ComponentAccessorsKt;
import com.selrobex.riderapp.util.AppUtils;
import com.facebook.login.LoginManager;

public class Session {

    public static boolean userIsLoggedIn() {
        return !AppUtils.isBlank(ChariotConfig.getAuthToken());
    }

    public static void logUserOut() {
        if (AppUtils.isBlank(ChariotConfig.getAuthToken())) {
            return;
        }
        ChariotConfig.setAuthToken("");
        LoginManager.getInstance().logOut();
        SharedPreferences pref = ComponentAccessorsKt.getAppComponent(MainApplication.getInstance()).sharedPreferences();
        Editor editor = pref.edit();
        // apply persists the cleared preferences asynchronously, so the call returns before the
        // disk write finishes, while in-memory reads see the change at once.
        editor.clear().apply();
    }
}
