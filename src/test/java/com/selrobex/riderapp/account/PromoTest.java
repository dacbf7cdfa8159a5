/*
 * Drives the promo box on the payments screen, opened from the drawer: a code redeemed and shown
 * as applied, codes the server refuses, and a rider sent to verify the phone first. The redeem
 * helper types a code, applies it, reads the alert's texts and dismisses the alert, so each call
 * starts with no dialog open. Results are checked on screen and on the server through Backend.
 */
package com.selrobex.riderapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.selrobex.riderapp.AppHost;
import com.selrobex.riderapp.R;

import java.time.Instant;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Redeeming a promo code from the payments screen. */
@RunWith(RobolectricTestRunner.class)
public class PromoTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private Activity openPayments() {
        return Rider.openFromDrawer(host, Rider.signIn(host, Rider.EMAIL), R.id.nav_payments);
    }

    /** Types [code] in the promo box, applies it and returns the alert that answers. */
    private List<String> redeem(Activity payments, String code) {
        ((EditText) payments.findViewById(R.id.edit_promo_code)).setText(code);
        payments.findViewById(R.id.btn_apply_promo).performClick();
        host.settle();
        // The texts are read before the dialog is dismissed, and the dismissal leaves the screen
        // ready for the next code.
        List<String> alert = Rider.dialogTexts();
        AppHost.shownDialog().dismiss();
        return alert;
    }

    /** The code is redeemed on the server and shown applied, also on the next visit. */
    @Test
    public void promoCodeIsRedeemedAndShownApplied() {
        String token = Rider.add(host);
        Activity payments = openPayments();
        // The add-promo button opens the promo box before a code can be typed.
        payments.findViewById(R.id.btn_add_promo).performClick();

        assertEquals(Arrays.asList("Free rides earned", "You earned free rides.", "OK"), redeem(payments, "SPRING5"));

        List<String> applied = Arrays.asList("Promo code SPRING5 applied", "$5 in credit");
        assertTrue(Rider.texts(payments).toString(), Rider.texts(payments).containsAll(applied));
        // The server balance afterwards is 5.0, matching the $5 in credit shown.
        assertEquals(5.0, Backend.me(host, token).get("balance").getAsDouble(), 1e-9);
        // Going back and reopening payments checks that the applied promo is shown again on a
        // fresh visit.
        Activity booking = host.back();
        assertTrue(Rider.texts(Rider.openFromDrawer(host, booking, R.id.nav_payments)).containsAll(applied));
    }

    /** Codes the server refuses: each refusal has its own title over the server's message. */
    @Test
    public void refusedCodesShowTheirTitles() {
        Rider.add(host);
        // A past ride is added so that the first-ride-only code WELCOME is expected to be refused.
        host.server.addRide(Rider.EMAIL, Instant.parse("2024-06-03T12:00:00Z").getEpochSecond());
        Activity payments = openPayments();
        payments.findViewById(R.id.btn_add_promo).performClick();
        // SPRING5 is redeemed once here so its second use below is refused; tv_edit_promo then
        // reopens the box for the next code.
        redeem(payments, "SPRING5");
        payments.findViewById(R.id.tv_edit_promo).performClick();

        assertEquals(Arrays.asList("Promo code not found.", "We couldn't find that promo code.", "OK"),
                redeem(payments, "NOPE"));
        assertEquals(Arrays.asList("This promo code was already redeemed.", "You have already redeemed this code.", "OK"),
                redeem(payments, "SPRING5"));
        // FALL5 is expected to be refused because a promotion of its kind, SPRING5, was already
        // redeemed above.
        assertEquals(Arrays.asList("A promo of this kind was already redeemed.",
                "You have already redeemed a promotion of this kind.", "OK"), redeem(payments, "FALL5"));
        assertEquals(Arrays.asList("This promo is only for a first ride.",
                "This code is only for riders who haven't taken a ride yet.", "OK"), redeem(payments, "WELCOME"));
    }

    /** A rider whose phone is not verified is sent to verify it by SMS before any code. */
    @Test
    public void unverifiedPhoneIsVerifiedFirst() {
        // Added with a null last argument instead of through Rider.add, and the app asks this
        // rider to verify before the promo box opens.
        host.server.addUser(Rider.EMAIL, Rider.PASSWORD, "Ann", "Lee", null);
        Activity payments = openPayments();

        payments.findViewById(R.id.btn_add_promo).performClick();
        host.settle();
        assertEquals(Arrays.asList("Verify phone", "Confirm your phone number to redeem this code.", "No", "Yes"),
                Rider.dialogTexts());
        Rider.confirm(host);
        assertEquals("We will send you a text message to confirm.", Rider.dialogTexts().get(1));
        Rider.pressOk();

        Intent sms = Rider.outsideIntent(host);
        assertEquals("sms:+14155550199", sms.getDataString());
        // The promo box is still not shown once verification by SMS has started.
        assertFalse(payments.findViewById(R.id.edit_promo_code).isShown());
    }
}
