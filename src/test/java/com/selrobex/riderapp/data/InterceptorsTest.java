package com.selrobex.riderapp.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.selrobex.riderapp.AppHost;
import com.selrobex.riderapp.base.ChariotConfig;
import com.selrobex.riderapp.di.NetworkModule;
import com.selrobex.riderapp.dynamic.session.DateHeaderInterceptor;
import com.selrobex.riderapp.dynamic.util.SystemTimeSource;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's HTTP client as its network module builds it: session token, failed auth, checksums. */
@RunWith(RobolectricTestRunner.class)
public class InterceptorsTest {

    private static OkHttpClient appClient(Application app) {
        // Each call builds a new client, with the date header interceptor on the system time
        // source.
        return new NetworkModule().provideOkHttpClient(app, new DateHeaderInterceptor(SystemTimeSource.Companion.getInstance()));
    }

    private static Response get(OkHttpClient client, String url) throws IOException {
        // The call runs synchronously on the test thread.
        return client.newCall(new Request.Builder().url(url).build()).execute();
    }

    @Test
    public void theSessionGoesWithEachRequestAndIsEndedWhenTheServerRefusesIt() throws Exception {
        AppHost host = AppHost.start();
        try {
            // A one-element array lets the anonymous receiver increase the count.
            int[] failedAuth = {0};
            LocalBroadcastManager.getInstance(host.app()).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    failedAuth[0]++;
                }
            }, new IntentFilter("USER_FAILED_AUTH"));
            OkHttpClient client = appClient(host.app());
            String token = host.server.addUser("ann@example.com", "secret123", "Ann", "Lee", null);
            // The token set on the config is the one the client sends.
            ChariotConfig.setAuthToken(token);
            String base = host.server.baseUrl();

            // The rider's email in the /me answer shows that the token reached the server.
            assertTrue(get(client, base + "1/user/me").body().string().contains("ann@example.com"));

            // an error from another host than the dynamic one comes on as 200 with its body
            Response missing = get(client, base.replace("127.0.0.1", "localhost") + "1/no_such_thing");
            assertEquals(200, missing.code());
            assertTrue(missing.body().string().contains("not_found"));
            // The error from the other host leaves the session as it was.
            assertEquals(token, ChariotConfig.getAuthToken());

            ChariotConfig.setAuthToken("expired-token");
            // An unknown token is answered with 401.
            assertEquals(401, get(client, base + "1/user/me").code());
            // The failed-auth broadcast is delivered on the main looper, so the looper is drained
            // before the token and count are checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("", ChariotConfig.getAuthToken());
            assertEquals(1, failedAuth[0]);
        } finally {
            host.stop();
        }
    }

    @Test
    public void aChecksumAnswerServesTheCachedResourceUntilTheChecksumChanges() throws Exception {
        CannedServer server = new CannedServer();
        try {
            OkHttpClient client = appClient(RuntimeEnvironment.getApplication());
            // Only the checksum URL is requested; the client fetches /2/routes itself when it
            // needs the resource.
            String url = server.url("/2/routes/checksum");
            server.answer("/2/routes/checksum", 200, "{\"data\":{\"checksum\":\"a1\"}}");
            server.answer("/2/routes", 200, "{\"data\":{\"checksum\":\"a1\",\"routes\":[\"first\"]}}");
            // The first checksum, a1, makes the client fetch the routes once.
            assertTrue(get(client, url).body().string().contains("first"));
            assertEquals(1, server.hits("/2/routes"));

            server.answer("/2/routes", 200, "{\"data\":{\"checksum\":\"a1\",\"routes\":[\"second\"]}}");
            // With the same checksum, the cached first body comes back although the server now
            // holds second, and the hit count stays at 1.
            assertTrue(get(client, url).body().string().contains("first"));
            assertEquals(1, server.hits("/2/routes"));

            server.answer("/2/routes/checksum", 200, "{\"data\":{\"checksum\":\"b2\"}}");
            // A new checksum, b2, makes the client fetch again, giving second and a second hit.
            assertTrue(get(client, url).body().string().contains("second"));
            assertEquals(2, server.hits("/2/routes"));

            // no checksum in the answer: it is passed on as it came
            server.answer("/2/routes/checksum", 200, "{\"error\":true}");
            assertEquals("{\"error\":true}", get(client, url).body().string());
            assertEquals(2, server.hits("/2/routes"));
        } finally {
            server.stop();
        }
    }
}
