// Stand-in for Play services' com.google.android.gms.auth.api.signin.GoogleSignIn. There is no
// Google account here: a sign-in succeeds only when a test has said which ID token the next one
// returns (setNextSignInIdToken); otherwise it fails as a cancelled sign-in does (status 12501).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    static final int SIGN_IN_CANCELLED = 12501;

    private static String nextIdToken;

    private GoogleSignIn() {
    }

    /** Set by a test: the ID token the next sign-in returns; null makes it fail as cancelled. */
    public static synchronized void setNextSignInIdToken(String idToken) {
        nextIdToken = idToken;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    /** The account a sign-in started by GoogleSignInClient.getSignInIntent ended with. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String idToken;
        synchronized (GoogleSignIn.class) {
            idToken = nextIdToken;
            nextIdToken = null;
        }
        if (idToken == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        return Tasks.forResult(new GoogleSignInAccount(idToken));
    }
}
