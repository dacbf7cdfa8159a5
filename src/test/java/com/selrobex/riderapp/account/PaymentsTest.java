/*
 * Drives the payments screen opened from the drawer, with the rider and token created in setUp.
 * One test puts credit and a pass on the server and checks the ticket rows. The other seeds two
 * cards, adds one through the card form, makes one default and removes one, checking the list and
 * the server's cards after each step. The card form declines until AddCardActivity is given a
 * nonce.
 */
package com.selrobex.riderapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.braintreepayments.api.dropin.AddCardActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.selrobex.riderapp.AppHost;
import com.selrobex.riderapp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The payments overview and the rider's cards. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {

    private AppHost host;
    private String token;

    @Before
    public void setUp() {
        host = AppHost.start();
        token = Rider.add(host);
    }

    @After
    public void tearDown() {
        // The card nonce is static and outlives the host, so it is cleared here for the next test.
        AddCardActivity.setCardNonce(null);
        host.stop();
    }

    private Activity openPayments() {
        return Rider.openFromDrawer(host, Rider.signIn(host, Rider.EMAIL), R.id.nav_payments);
    }

    /** One row per pass and one for the credit, from the server. */
    @Test
    public void overviewShowsPassesAndCredit() {
        host.server.addCredit(Rider.EMAIL, 12.5);
        Backend.post(host, token, "1/user/me/promotions/redeem", "{\"code\":\"WEEKPASS\"}");

        ViewGroup tickets = openPayments().findViewById(R.id.ticket_container);

        // The pass row comes first and the credit row second; a credit of 12.5 is shown as $12.50.
        assertEquals(2, tickets.getChildCount());
        List<String> pass = AppHost.visibleTexts(tickets.getChildAt(0));
        assertEquals("All-day pass", pass.get(0));
        assertTrue(pass.toString(), pass.get(1).startsWith("Expires "));
        assertEquals(Arrays.asList("$12.50", "Credit", "Never expires"), AppHost.visibleTexts(tickets.getChildAt(1)));
    }

    /** The server's cards; the card form declines while unpaid; default and remove. */
    @Test
    public void cardsAreListedAddedMadeDefaultAndRemoved() {
        host.server.addCard(Rider.EMAIL, "Visa", "4242");
        // The second card's returned token is kept so the default and the removal can be checked
        // on the server.
        String mastercard = host.server.addCard(Rider.EMAIL, "MasterCard", "5454");
        Activity payments = openPayments();
        ViewGroup cards = payments.findViewById(R.id.cc_container);
        assertEquals(Arrays.asList("Visa ending in 4242", "MasterCard ending in 5454"), cardNames(cards));
        // An enabled check box marks the default card, and the first card added is the one checked
        // at first.
        assertTrue(cards.getChildAt(0).findViewById(R.id.check_box).isEnabled());

        // With no nonce set, the form is submitted but nothing is added: the server still holds 2
        // cards.
        addCard(payments);
        assertEquals(2, serverCards().size());
        AddCardActivity.setCardNonce("nonce-from-processor");
        addCard(payments);
        // With a nonce set, the new card appears as Visa ending in 1111, the last four digits
        // typed in addCard.
        assertEquals(Arrays.asList("Visa ending in 4242", "MasterCard ending in 5454", "Visa ending in 1111"), cardNames(cards));
        assertEquals(3, serverCards().size());

        // Tapping the second row makes it the default; settle lets the request finish before the
        // check boxes are read.
        cards.getChildAt(1).performClick();
        host.settle();
        assertTrue(cards.getChildAt(1).findViewById(R.id.check_box).isEnabled());
        assertFalse(cards.getChildAt(0).findViewById(R.id.check_box).isEnabled());
        assertTrue(isDefault(mastercard));

        // Remove applies to the card selected above, so once it is confirmed only the two Visa
        // cards remain.
        payments.findViewById(R.id.btn_remove_cc).performClick();
        assertEquals(Arrays.asList("Remove card", "Are you sure you want to remove this card?", "No", "Yes, remove"),
                Rider.dialogTexts());
        Rider.confirm(host);
        assertEquals(Arrays.asList("Visa ending in 4242", "Visa ending in 1111"), cardNames(cards));
        assertFalse(serverCards().toString().contains(mastercard));
    }

    /** Fills in the card form the app opens and submits it. */
    private void addCard(Activity payments) {
        payments.findViewById(R.id.btn_add_new_cc).performClick();
        Activity form = host.settle();
        // The fields are found by position under the form's first content child: number, expiry
        // and security code, then the submit view at index 3.
        ViewGroup fields = (ViewGroup) ((ViewGroup) form.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) fields.getChildAt(0)).setText("4111 1111 1111 1111");
        ((EditText) fields.getChildAt(1)).setText("12/30");
        ((EditText) fields.getChildAt(2)).setText("123");
        fields.getChildAt(3).performClick();
        // Whether the form was paid or declined, settling must land back on the payments screen.
        assertEquals(payments, host.settle());
    }

    private static List<String> cardNames(ViewGroup cards) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < cards.getChildCount(); i++) {
            names.add(((TextView) cards.getChildAt(i).findViewById(R.id.description)).getText().toString());
        }
        return names;
    }

    private JsonArray serverCards() {
        return Backend.get(host, token, "1/user/me/braintree").getAsJsonObject("user").getAsJsonArray("creditcards");
    }

    /**
     * Looks the card up by token in the server's list; a token that is not found counts as not
     * default.
     */
    private boolean isDefault(String cardToken) {
        for (JsonElement card : serverCards()) {
            if (card.getAsJsonObject().get("token").getAsString().equals(cardToken)) {
                return card.getAsJsonObject().get("default").getAsBoolean();
            }
        }
        return false;
    }
}
