/*
 * Walks the sign-up steps against the stub server: email, name, phone, SMS code and password, with
 * email verification instead of the phone steps for enterprise addresses. Helpers type into fields
 * of the current activity and tap buttons, settling the host after each tap, so every check reads
 * the screen the app moved to. SMS codes are read back from the server. The timed parts (banner,
 * resend countdown, country wheel, email confirmation) are driven by idling the host, advancing
 * the main looper's clock, or sleeping.
 */
package com.selrobex.riderapp.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selrobex.nikepicker.WheelView;
import com.selrobex.riderapp.AppHost;
import com.selrobex.riderapp.R;
import com.selrobex.riderapp.base.ChariotConfig;
import com.selrobex.riderapp.dynamic.booking.BookingActivity;
import com.selrobex.riderapp.dynamic.login.LoginSignupActivity;
import com.selrobex.riderapp.dynamic.signup.SignupActivity;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/** The sign-up steps from the landing screen's sign-up button. */
@RunWith(RobolectricTestRunner.class)
public class SignupTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Landing screen, "Sign up": the first step. */
    private void startSignup() {
        host.launch().findViewById(R.id.sign_up).performClick();
        host.settle();
    }

    /**
     * Looks up the current activity on each call, because a tap can replace the screen.
     */
    private List<String> texts() {
        return AppHost.visibleTexts(host.current().getWindow().getDecorView());
    }

    private String text(int id) {
        return ((TextView) host.current().findViewById(id)).getText().toString();
    }

    /**
     * Only sets the text and does not settle; the tap that follows does that.
     */
    private void type(int id, String text) {
        ((EditText) host.current().findViewById(id)).setText(text);
    }

    /**
     * Settles after the click, so helpers built on tap return once the app has answered.
     */
    private void tap(int id) {
        host.current().findViewById(id).performClick();
        host.settle();
    }

    private void email(String address) {
        type(R.id.email_address, address);
        tap(R.id.email_submit);
    }

    private void name(String first, String last) {
        type(R.id.first_name, first);
        type(R.id.last_name, last);
        tap(R.id.name_next);
    }

    private void phone(String number) {
        type(R.id.phone_number, number);
        tap(R.id.phone_submit);
    }

    private void code(String code) {
        type(R.id.code_input, code);
        tap(R.id.verification_submit);
    }

    /**
     * Ticks the terms box as well but does not submit, so a caller can tap submit through tapShows
     * and catch the banner.
     */
    private void fillPassword(String password) {
        type(R.id.password, password);
        ((CheckBox) host.current().findViewById(R.id.password_terms_check)).setChecked(true);
    }

    private void password(String password) {
        fillPassword(password);
        tap(R.id.password_submit);
    }

    /** Taps [id] and looks for [text] while the banner it brings shows (it hides after 2 s). */
    private boolean tapShows(int id, String text) {
        // Unlike tap, this does not settle. It idles at most 50 times, stopping as soon as the
        // text shows, so the 2 s banner is seen before it hides.
        host.current().findViewById(id).performClick();
        for (int i = 0; i < 50 && !texts().contains(text); i++) {
            host.idle();
        }
        return texts().contains(text);
    }

    /** Taps the message banner, which hides it at once. */
    private void dismissBanner() {
        tap(R.id.signup_banner);
    }

    @Test
    public void newCommuterGoesFromLandingToBooking() throws Exception {
        startSignup();
        email("new@example.com");
        name("Nia", "Park");
        phone("4155550123");
        // The code is fetched for the number as the app sends it: typed "4155550123" is stored as
        // "+14155550123".
        code(host.server.smsCode("+14155550123"));
        assertTrue(texts().contains("Create a password"));
        fillPassword("secret123");
        // The submit goes through tapShows so the "Account created" banner is caught while it is
        // up.
        assertTrue(tapShows(R.id.password_submit, "Account created"));

        dismissBanner();

        assertTrue(host.current() instanceof BookingActivity);
        // Reads back what the server stored for the token the app kept.
        JsonObject user = ServerUser.me(host.server, ChariotConfig.getAuthToken());
        assertEquals("new@example.com", user.get("email").getAsString());
        assertEquals("Nia", user.get("first_name").getAsString());
        assertEquals("Park", user.get("last_name").getAsString());
        assertEquals("+14155550123", user.get("phone").getAsString());
        assertTrue(user.getAsJsonArray("phones").get(0).getAsJsonObject().get("verified").getAsBoolean());
    }

    @Test
    public void backWalksTheStepsInOrderAndClosesFromTheFirst() {
        startSignup();
        email("new@example.com");
        name("Nia", "Park");
        assertTrue(texts().contains("What's your phone number?"));

        // Each back shows the previous step with its field still filled, as the text checks below
        // show.
        host.back();
        assertTrue(texts().contains("What's your name?"));
        assertEquals("Park", text(R.id.last_name));
        host.back();
        assertTrue(texts().contains("What's your e-mail?"));
        assertEquals("new@example.com", text(R.id.email_address));

        // Back from the first step leaves sign-up for the landing screen.
        assertTrue(host.back() instanceof LoginSignupActivity);
    }

    @Test
    public void failedCallOffersRetryThatRepeatsIt() {
        startSignup();
        // Stopped once the first step is open, so the email lookup is the call that fails.
        host.server.stop();
        email("new@example.com");
        assertTrue(Ui.texts(AppHost.shownDialog()).contains("Try again"));

        Ui.tapText(AppHost.shownDialog(), "Try again");
        host.settle();
        // the lookup ran again, failed again and offers the retry again
        assertTrue(Ui.texts(AppHost.shownDialog()).contains("Try again"));

        // Closing the dialog leaves no dialog and keeps the user on the email step.
        Ui.tapText(AppHost.shownDialog(), "Close");
        host.settle();
        assertNull(AppHost.shownDialog());
        assertTrue(texts().contains("What's your e-mail?"));
    }

    @Test
    public void emailLookupDecidesTheNextStep() {
        startSignup();
        email("not-an-email");
        assertEquals("Enter a valid email.", text(R.id.email_error));

        // Added after the first attempt, so only the second lookup finds an existing account.
        host.server.addUser("ann@example.com", "secret123", "Ann", "Lee", null);
        email("ann@example.com");
        assertEquals("This email already has an account.", text(R.id.email_error));
        assertTrue(host.current().findViewById(R.id.email_resend).isShown());

        // "sign into an existing account" leaves sign-up for the landing screen
        tap(R.id.email_resend);
        assertTrue(host.current() instanceof LoginSignupActivity);
    }

    @Test
    public void namesAreCheckedOnTheDevice() {
        startSignup();
        email("new@example.com");

        // A single space counts as empty, so both notes show, not just the first-name one.
        name("", " ");
        assertEquals("Enter your first name.", text(R.id.first_name_note));
        assertEquals("Enter your last name.", text(R.id.last_name_note));

        name("Nia", "Park");
        assertTrue(texts().contains("What's your phone number?"));
    }

    @Test
    public void phoneNumberIsSentWithTheCountryCodePickedOnTheWheel() {
        startSignup();
        email("new@example.com");
        name("Nia", "Park");

        tap(R.id.phone_country_code);
        DialogFragment picker = countryPicker();
        WheelView wheel = picker.getView().findViewById(R.id.country_code_wheel);
        // the wheel turns to the item over its frames; paused, they come with the clock only
        ShadowChoreographer.setPaused(true);
        int uk = Ui.itemStartingWith(wheel, "United Kingdom");
        wheel.setSelectedItemPosition(uk);
        // Ten steps of 100 ms give the wheel one second of clock to finish turning while frames
        // are paused.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(uk, wheel.getSelectedItemPosition());
        picker.getView().findViewById(R.id.country_code_continue).performClick();
        ShadowChoreographer.setPaused(false);
        // the frame the dismissal asked for while paused comes with the clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        host.settle();
        // The typed number is sent with the picked code: "7700900123" becomes "+447700900123",
        // which the server then holds a code for.
        assertEquals("+44", text(R.id.phone_country_code));

        phone("7700900123");
        assertTrue(texts().contains("Enter the code"));
        assertNotNull(host.server.smsCode("+447700900123"));
    }

    /**
     * The picker is a child of a step fragment, not of the activity, so each step's child manager
     * is searched by tag. It throws if no step holds the picker.
     */
    private DialogFragment countryPicker() {
        for (Fragment step : ((FragmentActivity) host.current()).getSupportFragmentManager().getFragments()) {
            Fragment picker = step.getChildFragmentManager().findFragmentByTag("COUNTRY_CODE_PICKER_TAG");
            if (picker != null) {
                return (DialogFragment) picker;
            }
        }
        throw new AssertionError("no country code picker");
    }

    @Test
    public void phoneNumberTooShortInUseOrInvalidShowsItsNote() {
        startSignup();
        // Ann holds +14155550123, so typing that number below brings the in-use note.
        host.server.addUser("ann@example.com", "secret123", "Ann", "Lee", "+14155550123");
        email("new@example.com");
        name("Nia", "Park");

        phone("415555");
        assertEquals("Enter a valid phone number.", text(R.id.note));
        // Traced by note: "415555" is too short, "4155550123" is Ann's, and "1155550123" is
        // rejected as invalid; none moves past the phone step.
        phone("4155550123");
        assertEquals("This number is already in use.", text(R.id.note));
        phone("1155550123");
        assertEquals("Enter a valid phone number.", text(R.id.note));
        assertTrue(texts().contains("What's your phone number?"));
    }

    @Test
    public void wrongCodeShowsItsErrorAndANewCodeComesAfterTheWait() {
        startSignup();
        email("new@example.com");
        name("Nia", "Park");
        phone("4155550123");
        String first = host.server.smsCode("+14155550123");

        // Uses a code that differs from the one sent: "1111" when the sent code is "0000",
        // otherwise "0000".
        code(first.equals("0000") ? "1111" : "0000");
        assertTrue(texts().contains("That code is not correct."));

        assertFalse(host.current().findViewById(R.id.verification_resend).isEnabled());
        assertTrue(text(R.id.verification_resend).startsWith("Resend code in "));
        // the countdown ticks each second of the device's clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertFalse(host.current().findViewById(R.id.verification_resend).isEnabled());
        for (int i = 0; i < 30 && !host.current().findViewById(R.id.verification_resend).isEnabled(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals("Resend code", text(R.id.verification_resend));
        assertTrue(tapShows(R.id.verification_resend, "Code sent again"));

        // The server's code is read again after the resend, so this step uses the new code.
        code(host.server.smsCode("+14155550123"));
        assertTrue(texts().contains("Create a password"));
    }

    @Test
    public void enterpriseRiderVerifiesTheEmailThenBooks() throws Exception {
        startSignup();
        email("eve@acme.example");
        name("Eve", "Stone");
        // enterprise riders skip the phone steps
        password("secret123");
        // The banner from the password step is dismissed before the verification screen is
        // checked.
        dismissBanner();
        assertTrue(texts().contains("Check your e-mail"));
        assertTrue(text(R.id.email_verification_body).contains("eve@acme.example"));

        // After the resend banner, the resend button stays disabled.
        assertTrue(tapShows(R.id.email_verification_resend, "Email sent"));
        assertFalse(host.current().findViewById(R.id.email_verification_resend).isEnabled());

        // The app picks up the confirmation on its own, so the loop sleeps in real time, 500 ms at
        // a time for up to 5 s, settling between tries.
        host.server.confirmEmail("eve@acme.example");
        for (int i = 0; i < 10 && !(host.current() instanceof BookingActivity); i++) {
            Thread.sleep(500);
            host.settle();
        }
        assertTrue(host.current() instanceof BookingActivity);
    }

    @Test
    public void differentAccountSignsOutToTheLandingScreen() {
        host.server.addUser("eve@acme.example", "secret123", "Eve", "Stone", null);
        // Signing in with this unverified enterprise account lands on the email verification
        // screen of sign-up.
        Activity verification = host.signIn("eve@acme.example", "secret123");
        assertTrue(verification instanceof SignupActivity);

        // The checks below show that this button signs out: the landing screen is on top and the
        // token is empty.
        tap(R.id.email_verification_verify);

        assertTrue(host.current() instanceof LoginSignupActivity);
        assertEquals("", ChariotConfig.getAuthToken());
    }
}
