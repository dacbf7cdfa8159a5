/*
 * Drives the login screen, reached from the landing screen, against the stub server, with a new
 * host for each test. Each test opens login, fills or taps something, lets the host settle, and
 * then checks the screen it ends on, field errors, dialogs or toasts, and the stored auth token.
 * Facebook and Google sign-in take their tokens from static setters on LoginManager and
 * GoogleSignIn, which tearDown clears before stopping the host.
 */
package com.selrobex.riderapp.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.selrobex.riderapp.AppHost;
import com.selrobex.riderapp.R;
import com.selrobex.riderapp.base.ChariotConfig;
import com.selrobex.riderapp.dynamic.booking.BookingActivity;
import com.selrobex.riderapp.dynamic.login.LoginActivity;
import com.selrobex.riderapp.dynamic.signup.SignupActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Signing in from the landing screen with a password, a social provider, or a reset. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        // Cleared so that a token set in one test never reaches the next;
        // socialSignInWithoutTokenStaysOnLogin needs both to be null.
        LoginManager.setSignInToken(null);
        GoogleSignIn.setNextSignInIdToken(null);
        host.stop();
    }

    /** Landing screen, "Sign in": the login screen. */
    private Activity openLogin() {
        host.launch().findViewById(R.id.sign_in).performClick();
        return host.settle();
    }

    /**
     * Fills both fields and taps submit, then returns whatever screen is on top after settling.
     * That is the login screen itself when sign-in does not go through.
     */
    private Activity submit(Activity login, String email, String password) {
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_submit).performClick();
        return host.settle();
    }

    /**
     * Gives the TextInputLayout's error as a string, or null when none shows, so a cleared error
     * can be checked with assertNull.
     */
    private static String error(Activity login, int layoutId) {
        CharSequence error = ((TextInputLayout) login.findViewById(layoutId)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void rightPasswordStoresTokenAndOpensBooking() {
        host.server.addUser("ann@example.com", "secret123", "Ann", "Lee", "+14155550123");

        Activity screen = submit(openLogin(), "ann@example.com", "secret123");

        assertTrue(screen instanceof BookingActivity);
        // Only non-emptiness is checked, because the token's value comes from the server.
        assertFalse(ChariotConfig.getAuthToken().isEmpty());
    }

    @Test
    public void emptyFieldsShowBothErrorsAndSendNothing() {
        Activity login = submit(openLogin(), "", "");

        // Uses host.current() because the check is about which screen is on top, whatever submit
        // returned.
        assertTrue(host.current() instanceof LoginActivity);
        // an answer from the server would have replaced these with its own errors
        assertEquals("Enter your email", error(login, R.id.email_layout));
        assertEquals("Enter your password", error(login, R.id.password_layout));
        // An empty string, not null, is the token when nobody is signed in.
        assertEquals("", ChariotConfig.getAuthToken());
    }

    @Test
    public void serverAnswerShowsTheFieldError() {
        host.server.addUser("ann@example.com", "secret123", "Ann", "Lee", null);
        Activity login = openLogin();

        submit(login, "bob@example.com", "secret123");
        assertEquals("Invalid email", error(login, R.id.email_layout));
        assertNull(error(login, R.id.password_layout));

        // editing the email clears its error; a wrong password on the known account shows the other
        submit(login, "ann@example.com", "wrong-pass");
        assertNull(error(login, R.id.email_layout));
        assertEquals("Invalid password", error(login, R.id.password_layout));
        assertTrue(host.current() instanceof LoginActivity);
    }

    @Test
    public void unreachableServerOffersRetry() {
        Activity login = openLogin();
        // The server stops after the login screen is open, so only the submit request meets it
        // down.
        host.server.stop();

        submit(login, "ann@example.com", "secret123");

        assertNotNull(AppHost.shownDialog());
        assertTrue(AppHost.visibleTexts(AppHost.shownDialog().getWindow().getDecorView()).contains("Try again"));
    }

    @Test
    public void unverifiedEnterpriseEmailOpensEmailVerification() {
        // Without a confirmEmail call this account stays unverified, so the sign-in lands on the
        // sign-up screen's email check instead of booking.
        host.server.addUser("eve@acme.example", "secret123", "Eve", "Stone", null);

        Activity screen = submit(openLogin(), "eve@acme.example", "secret123");

        assertTrue(screen instanceof SignupActivity);
        assertTrue(AppHost.visibleTexts(screen.getWindow().getDecorView()).contains("Check your e-mail"));
    }

    @Test
    public void facebookTokenIsSignedInOnTheServer() {
        Activity login = openLogin();
        // Set before the tap so the Facebook button signs in with this token.
        LoginManager.setSignInToken("fb-token-1");

        login.findViewById(R.id.login_facebook).performClick();

        assertTrue(host.settle() instanceof BookingActivity);
        assertFalse(ChariotConfig.getAuthToken().isEmpty());
    }

    @Test
    public void googleTokenIsSignedInOnTheServer() {
        Activity login = openLogin();
        login.findViewById(R.id.login_google).performClick();
        host.settle();

        // The Google flow is started first; then the token is set and the sign-in result is
        // delivered by hand through receiveResult, because Robolectric does not run the other
        // activity.
        GoogleSignIn.setNextSignInIdToken("google-id-token-1");
        Intent signIn = GoogleSignIn.getClient(login, null).getSignInIntent();
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, new Intent());

        assertTrue(host.settle() instanceof BookingActivity);
        assertFalse(ChariotConfig.getAuthToken().isEmpty());
    }

    @Test
    public void socialSignInWithoutTokenStaysOnLogin() {
        Activity login = openLogin();

        // the Facebook stand-in cancels: nothing is shown
        login.findViewById(R.id.login_facebook).performClick();
        host.settle();
        assertNull(ShadowToast.getLatestToast());

        // the Google stand-in fails: its error is shown
        login.findViewById(R.id.login_google).performClick();
        host.settle();
        // No token is set in this test, and the result comes back cancelled with null data.
        shadowOf(login).receiveResult(GoogleSignIn.getClient(login, null).getSignInIntent(), Activity.RESULT_CANCELED, null);
        host.settle();
        assertEquals("Google sign-in failed", ShadowToast.getTextOfLatestToast());
        assertTrue(host.current() instanceof LoginActivity);
        assertEquals("", ChariotConfig.getAuthToken());
    }

    @Test
    public void forgotPasswordOpensTheResetPage() {
        Activity login = openLogin();
        // Installed before the tap so the VIEW intent has an activity to resolve to.
        Browser.install();

        login.findViewById(R.id.forgot_password).performClick();

        // getNextStartedActivity takes the oldest intent the application started, which here is
        // the one from the tap.
        Intent opened = shadowOf(host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://www.riderservice.example/auth/reset_password"), opened.getData());
    }
}
