// Stand-in for Play services' com.google.android.gms.auth.api.signin.GoogleSignInAccount: the
// signed-in Google account, with the ID token the app sends to its server.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String idToken;

    GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
