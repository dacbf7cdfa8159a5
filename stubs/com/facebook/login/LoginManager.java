// Stand-in for the Facebook SDK's sign-in manager (com.facebook.login.LoginManager). The real
// sign-in needs the Facebook app and Facebook's server. Here the sign-in returns at once to the
// fragment that asked, the way an activity result does: it carries an access token only when a
// test has set one with setSignInToken, and otherwise the user is taken to have cancelled.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class LoginManager {

    /**
     * The request code of a sign-in's activity result.
     */
    static final int REQUEST_CODE = 0xface;

    private static final String EXTRA_ACCESS_TOKEN = "com.facebook.login.AccessToken";

    private static LoginManager instance;
    private static String signInToken;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * For tests: the access token the next sign-ins hand out; null makes them cancel.
     */
    public static void setSignInToken(String token) {
        signInToken = token;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode != Activity.RESULT_OK) {
                    callback.onCancel();
                } else if (data == null || data.getStringExtra(EXTRA_ACCESS_TOKEN) == null) {
                    callback.onError(new FacebookException("The sign-in returned no access token"));
                } else {
                    callback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra(EXTRA_ACCESS_TOKEN))));
                }
                return true;
            }
        });
    }

    /**
     * Signs in and delivers the outcome to the fragment's onActivityResult.
     */
    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        if (signInToken == null) {
            fragment.onActivityResult(REQUEST_CODE, Activity.RESULT_CANCELED, null);
        } else {
            fragment.onActivityResult(REQUEST_CODE, Activity.RESULT_OK,
                    new Intent().putExtra(EXTRA_ACCESS_TOKEN, signInToken));
        }
    }

    public void logOut() {
    }
}
