/*
 * Covers the purchase screen reached from payments and the checkout that opens from one of its
 * items. The items on sale are read from the pass and credit lists. Checkout is driven through the
 * date picker, the auto-renew switch, the payment method screen and the pay button, and the
 * outcome is checked on the server through Backend. Billing declines until
 * host.server.setBillingPaid(true). The wallet flow uses static GooglePayment settings that
 * tearDown resets.
 */
package com.selrobex.riderapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.braintreepayments.api.GooglePayment;
import com.google.gson.JsonObject;
import com.selrobex.riderapp.AppHost;
import com.selrobex.riderapp.R;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** What is for sale in the city, and checking out a pass or credit. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /**
     * The zone used to turn the server's valid_from instant back into the day the rider picked.
     */
    private static final ZoneId CITY = ZoneId.of("America/Los_Angeles");

    private AppHost host;
    private String token;

    @Before
    public void setUp() {
        host = AppHost.start();
        token = Rider.add(host);
    }

    @After
    public void tearDown() {
        // Wallet readiness and the wallet nonce are static, so they are reset here for the next
        // test.
        GooglePayment.setReadyToPay(false);
        GooglePayment.setPaymentNonce(null);
        host.stop();
    }

    private Activity openPurchase() {
        Activity payments = Rider.openFromDrawer(host, Rider.signIn(host, Rider.EMAIL), R.id.nav_payments);
        payments.findViewById(R.id.btn_purchase_pass).performClick();
        // The purchase screen is whatever activity is current once the click has settled.
        return host.settle();
    }

    /** Taps the item at [index] of the passes or credits list: the checkout screen. */
    private Activity checkout(Activity purchase, int list, int index) {
        ((ViewGroup) purchase.findViewById(list)).getChildAt(index).performClick();
        // Tapping a pass can leave the start-date picker already showing when this returns.
        return host.settle();
    }

    private void pickDate(LocalDate date) {
        DatePickerDialog picker = (DatePickerDialog) AppHost.shownDialog();
        // DatePicker months count from 0, so a month value of 6 is passed as 5.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the app handle the picked date before the caller checks the screen.
        host.idle();
    }

    /** The passes and credit packs on sale in the rider's city, hidden ones left out. */
    @Test
    public void itemsForSaleInTheCityAreListed() {
        Activity purchase = openPurchase();

        // Each pass contributes its name, description and price in that order, and hidden items
        // must not appear.
        assertEquals(Arrays.asList("30-day pass", "Unlimited rides for 30 days", "$99",
                "30-day morning pass", "Unlimited morning rides for 30 days", "$59"),
                AppHost.visibleTexts(purchase.findViewById(R.id.pass_container)));
        // The credit pack's price is shown as $22.5, with no trailing zero.
        assertEquals(Arrays.asList("$25 of ride credit", "$22.5"),
                AppHost.visibleTexts(purchase.findViewById(R.id.credit_container)));
        assertEquals(Arrays.asList("Rides are $3.00 each, or unlimited with a pass."),
                AppHost.visibleTexts(purchase.findViewById(R.id.bottom_description)));
    }

    /** Back from the list of passes returns to the payments screen it was opened from. */
    @Test
    public void backFromThePassesReturnsToPayments() {
        Activity purchase = openPurchase();
        purchase.onBackPressed();
        // Back leaves the same activity current, and the payments screen's purchase button is
        // visible again.
        assertEquals(purchase, host.settle());
        assertTrue(purchase.findViewById(R.id.btn_purchase_pass).isShown());
    }

    /**
     * The pass list with no city chosen (the device's place unknown): the purchase screen says so and closes
     * its activity, the payments screen it was opened in, back to booking.
     */
    @Test
    public void withoutACityThePurchaseScreenClosesSayingSo() {
        // Signs in through host.signIn directly rather than the Rider helper used elsewhere; on
        // this path the test expects no city to be chosen.
        Activity booking = host.signIn(Rider.EMAIL, Rider.PASSWORD);
        Activity payments = Rider.openFromDrawer(host, booking, R.id.nav_payments);
        payments.findViewById(R.id.btn_purchase_pass).performClick();
        // The purchase screen also closes the payments activity, so settling lands on booking.
        assertEquals(booking, host.settle());
        assertEquals("No city selected", ShadowToast.getTextOfLatestToast());
    }

    /** Start date, auto-renew and card, then the order: declined while unpaid, then paid. */
    @Test
    public void checkoutSendsThePassOrder() {
        host.server.addCard(Rider.EMAIL, "Visa", "4242");
        host.server.addCard(Rider.EMAIL, "MasterCard", "5454");
        Activity checkout = checkout(openPurchase(), R.id.pass_container, 0);
        assertEquals(Arrays.asList("Checkout", "$99", "30-day pass", "Unlimited rides for 30 days. Starts on the day you choose",
                "Pass start date"), Rider.texts(checkout).subList(0, 5));
        // A day three days ahead is picked, so it is neither in the past nor today.
        LocalDate start = LocalDate.now().plusDays(3);
        pickDate(start);
        checkout.findViewById(R.id.autorenew_switch).performClick();
        checkout.findViewById(R.id.btn_edit_payment_method).performClick();
        Activity change = host.settle();
        ((ViewGroup) change.findViewById(R.id.cc_container)).getChildAt(1).performClick();
        // Tapping the second card on the change screen picks the MasterCard and returns to
        // checkout.
        assertEquals(checkout, host.settle());
        assertTrue(Rider.texts(checkout).contains("MasterCard ending in 5454"));

        checkout.findViewById(R.id.btn_pay).performClick();
        host.settle();
        assertEquals(Arrays.asList("Payment failed", "Your payment was declined.", "OK"), Rider.dialogTexts());
        AppHost.shownDialog().dismiss();
        // A declined payment leaves the server with no passes.
        assertEquals(0, Backend.me(host, token).getAsJsonArray("passes").size());

        host.server.setBillingPaid(true);
        checkout.findViewById(R.id.btn_pay).performClick();
        host.settle();
        assertEquals(Arrays.asList("Purchase complete", "Thank you for your purchase.", "OK"), Rider.dialogTexts());
        assertTrue(Rider.texts(checkout).contains("30-day morning pass"));
        JsonObject pass = Backend.me(host, token).getAsJsonArray("passes").get(0).getAsJsonObject();
        // The pass must start on the picked day in the city's zone, whatever instant the server
        // stores.
        assertEquals(start, Instant.parse(pass.get("valid_from").getAsString()).atZone(CITY).toLocalDate());
        JsonObject renewal = Backend.get(host, token, "1/user/me/renewal").getAsJsonObject("data");
        // Auto-renew was switched on, so the server must hold a renewal, here for the item with id
        // 1.
        assertEquals(1, renewal.getAsJsonObject("item").get("id").getAsInt());
    }

    /**
     * The pass start date: the picker opens on the end of the rider's current pass, a past day is
     * refused and Pay stays off until a day is set; credit needs no start date.
     */
    @Test
    public void passStartDateFollowsTheCurrentPassAndRefusesThePast() {
        host.server.addCard(Rider.EMAIL, "Visa", "4242");
        // The week pass gives the rider a current pass, and the picker is expected to open on that
        // pass's end.
        Backend.post(host, token, "1/user/me/promotions/redeem", "{\"code\":\"WEEKPASS\"}");
        JsonObject current = Backend.me(host, token).getAsJsonArray("passes").get(0).getAsJsonObject();
        // This end is converted in the device's default zone, the zone in which the picker's day
        // is compared below.
        LocalDate currentEnd = Instant.parse(current.get("valid_until").getAsString()).atZone(ZoneId.systemDefault()).toLocalDate();
        Activity purchase = openPurchase();
        // Index 1 is the morning pass, and its checkout opens the date picker straight away.
        Activity checkout = checkout(purchase, R.id.pass_container, 1);

        DatePicker picker = ((DatePickerDialog) AppHost.shownDialog()).getDatePicker();
        assertEquals(currentEnd, LocalDate.of(picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()));
        // Yesterday is refused with a dialog, and Pay stays disabled because no valid day is set.
        pickDate(LocalDate.now().minusDays(1));
        assertEquals(Arrays.asList("Pass start date", "The start date cannot be in the past.", "OK"), Rider.dialogTexts());
        assertFalse(checkout.findViewById(R.id.btn_pay).isEnabled());
        AppHost.shownDialog().dismiss();

        // Back from checkout returns to the purchase screen, where the credit pack is opened next.
        assertEquals(purchase, host.back());
        Activity credit = checkout(purchase, R.id.credit_container, 0);
        // Credit opens no picker and shows no start date, and Pay is enabled at once.
        assertNull(AppHost.shownDialog());
        assertFalse(credit.findViewById(R.id.start_date).isShown());
        assertTrue(credit.findViewById(R.id.btn_pay).isEnabled());
    }

    /** Paying with the wallet: its nonce goes with the order; credit is added once paid. */
    @Test
    public void walletPaysForCreditWithItsNonce() {
        // Set before checkout opens, so the payment method screen offers Google Pay.
        GooglePayment.setReadyToPay(true);
        Activity checkout = checkout(openPurchase(), R.id.credit_container, 0);
        checkout.findViewById(R.id.btn_edit_payment_method).performClick();
        List<String> methods = AppHost.visibleTexts(host.settle().findViewById(R.id.other_payment_container));
        assertEquals(Arrays.asList("Google Pay"), methods);
        ((ViewGroup) host.current().findViewById(R.id.other_payment_container)).getChildAt(0).performClick();
        assertEquals(checkout, host.settle());

        checkout.findViewById(R.id.btn_pay).performClick();
        host.settle();
        // Without a nonce the wallet payment adds nothing, and the balance stays 0.
        assertEquals(0.0, Backend.me(host, token).get("balance").getAsDouble(), 1e-9);

        GooglePayment.setPaymentNonce("wallet-nonce");
        // Both a nonce and paid billing are needed; the $25 pack priced at $22.5 then raises the
        // balance to 25.0.
        host.server.setBillingPaid(true);
        checkout.findViewById(R.id.btn_pay).performClick();
        host.settle();
        assertEquals(Arrays.asList("Purchase complete", "Thank you for your purchase.", "OK"), Rider.dialogTexts());
        assertEquals(25.0, Backend.me(host, token).get("balance").getAsDouble(), 1e-9);
    }
}
