package com.selrobex.riderapp.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selrobex.riderapp.AppHost;
import com.selrobex.riderapp.base.ChariotConfig;
import com.selrobex.riderapp.networking.ChariotAPI;
import com.selrobex.riderapp.networking.PaymentsInterface;
import com.selrobex.riderapp.util.ResultCallback;

import java.util.function.BooleanSupplier;

import okhttp3.Request;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older callback client: how it reads answers, and its v1 and v2 paths on the server. */
@RunWith(RobolectricTestRunner.class)
public class LegacyApiTest {

    /** What the client handed its callback, on the main thread. */
    private static final class Outcome implements ChariotAPI.ChariotAPICB, ResultCallback<Void> {
        /**
         * Set by either kind of callback; await polls it.
         */
        boolean done;
        boolean succeeded;
        JSONObject data;
        /**
         * Stays null unless the two-argument failure is called.
         */
        String code;
        String message;

        @Override
        public void onFailure(String code, String message) {
            this.code = code;
            // The code is recorded and the call falls through to the one-argument failure, so
            // message and done are set by both failure forms.
            onFailure(message);
        }

        @Override
        public void onFailure(String message) {
            this.message = message;
            done = true;
        }

        @Override
        public void onSuccess(JSONObject data) {
            this.data = data;
            // The JSON success falls through to the typed success, so both forms set succeeded and
            // done.
            onSuccess((Void) null);
        }

        @Override
        public void onSuccess(Void result) {
            succeeded = true;
            done = true;
        }
    }

    private static Outcome await(Outcome outcome) {
        BooleanSupplier done = () -> outcome.done;
        // Up to 300 rounds of 10 ms, about three seconds.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and polling goes on.
                Thread.currentThread().interrupt();
            }
        }
        // Fails the test if no callback came within the rounds.
        assertTrue(outcome.done);
        return outcome;
    }

    private static Outcome send(String url) {
        Outcome outcome = new Outcome();
        // The outcome is passed as the callback; it implements both callback interfaces.
        ChariotAPI.sharedInstance().SendRequest(new Request.Builder().url(url).build(), outcome);
        return await(outcome);
    }

    @Test
    public void answersAreReadAsSuccessOrAsTheErrorTheyCarry() throws Exception {
        CannedServer server = new CannedServer();
        server.answer("/ok", 200, "{\"error\":false,\"data\":[{\"id\":1}]}");
        server.answer("/flagged", 200, "{\"error\":true,\"code\":\"top_code\",\"message\":\"Top message\"}");
        server.answer("/nested", 400, "{\"code\":\"top_code\",\"message\":\"Top message\","
                + "\"data\":{\"result_code\":\"inner_code\",\"message\":\"Inner message\"}}");
        server.answer("/list", 422, "{\"message\":[\"First problem\",\"Second problem\"]}");
        server.answer("/bare", 500, "{\"error\":true}");
        server.answer("/html", 200, "<html>");

        Outcome ok = send(server.url("/ok"));
        assertTrue(ok.succeeded);
        // The whole body is handed over, so the data array is read from it.
        assertEquals(1, ok.data.getJSONArray("data").getJSONObject(0).getInt("id"));

        Outcome flagged = send(server.url("/flagged"));
        // A 200 answer carrying error true is still a failure, with the top-level code and
        // message.
        assertEquals("top_code", flagged.code);
        assertEquals("Top message", flagged.message);
        Outcome nested = send(server.url("/nested"));
        // A nested result code and message take the place of the top-level ones.
        assertEquals("inner_code", nested.code);
        assertEquals("Inner message", nested.message);
        Outcome list = send(server.url("/list"));
        // A message list gives its first entry, and the code is empty.
        assertEquals("", list.code);
        assertEquals("First problem", list.message);
        // An error with no message gives the generic text.
        assertEquals("Request failed", send(server.url("/bare")).message);
        Outcome html = send(server.url("/html"));
        // A body that isn't JSON leaves the code null.
        assertNull(html.code);
        assertEquals("Could not read the server response", html.message);

        // Once stopped, the same URL cannot connect; the code stays null and the generic message
        // is used.
        server.stop();
        Outcome down = send(server.url("/ok"));
        assertNull(down.code);
        assertEquals("Request failed", down.message);
    }

    @Test
    public void ordersGoToTheV1AndV2PathsWithTheRidersSession() {
        AppHost host = AppHost.start();
        try {
            ChariotConfig.setAuthToken(host.server.addUser("ann@example.com", "secret123", "Ann", "Lee", null));

            Outcome declined = new Outcome();
            // The server declines the pass while billing is not paid.
            PaymentsInterface.submitPassPaymentRequest("wallet-nonce", 1, null, true, declined);
            assertEquals("Your payment was declined.", await(declined).message);

            // With billing marked paid, the same pass request succeeds.
            host.server.setBillingPaid(true);
            Outcome paid = new Outcome();
            PaymentsInterface.submitPassPaymentRequest("wallet-nonce", 1, null, true, paid);
            assertTrue(await(paid).succeeded);

            // v2 takes a saved card's token, which must be the rider's
            Outcome unknownCard = new Outcome();
            // A card token that is not on the rider's account is refused with a message for the
            // rider.
            PaymentsInterface.submitPaymentV2("not-my-card", null, 3, null, false, unknownCard);
            assertEquals("This payment method is not on your account.", await(unknownCard).message);
        } finally {
            host.stop();
        }
    }
}
