/*
 * Signs a rider in, opens the free-rides screen from the booking screen's drawer and checks the
 * referral code and link it shows. It also checks what each copy button leaves on the clipboard
 * and the extras of the intent each share button hands to another app. A fresh host is started
 * before the test and stopped after it, so nothing carries over between runs.
 */
package com.selrobex.riderapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.selrobex.riderapp.AppHost;
import com.selrobex.riderapp.R;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The referral code and link, copied, and the share intents the app builds. */
@RunWith(RobolectricTestRunner.class)
public class FreeRidesTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void referralCodeAndLinkShowCopyAndShare() {
        Rider.add(host);
        Activity booking = Rider.signIn(host, Rider.EMAIL);
        // Opening through the drawer item returns the activity that shows the screen; only its
        // first seven texts are compared, in on-screen order, so texts shown after the link do not
        // affect the check.
        Activity free = Rider.openFromDrawer(host, booking, R.id.nav_free_rides);

        assertEquals(Arrays.asList("Free rides", "Send a friend a free ride and get $100.",
                "Give friends $100 in rides and get a free week.", "Your code", "RIDE1001", "Your link",
                "https://share.example/r/RIDE1001"), Rider.texts(free).subList(0, 7));

        free.findViewById(R.id.copy_promo_link).performClick();
        assertEquals(Arrays.asList("Share Link Copied", "Your referral link has been copied to the phone's clipboard", "OK"),
                Rider.dialogTexts());
        ClipboardManager clipboard = (ClipboardManager) free.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://share.example/r/RIDE1001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The link's confirmation dialog is dismissed before the next click, so the dialog shown
        // afterwards belongs to the code copy.
        AppHost.shownDialog().dismiss();
        free.findViewById(R.id.copy_promo_code).performClick();
        // Copying the code replaces the link on the clipboard with the code alone.
        assertEquals("RIDE1001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        AppHost.shownDialog().dismiss();

        // After each share click, Rider.outsideIntent supplies the intent the app sent out:
        // Facebook gets only the link, and Twitter gets a sentence with both code and link.
        free.findViewById(R.id.share_fb).performClick();
        Intent facebook = Rider.outsideIntent(host);
        assertEquals("https://share.example/r/RIDE1001", facebook.getStringExtra(Intent.EXTRA_TEXT));
        free.findViewById(R.id.share_twitter).performClick();
        Intent post = Rider.outsideIntent(host);
        assertEquals("Get a free ride with my code RIDE1001 https://share.example/r/RIDE1001", post.getStringExtra(Intent.EXTRA_TEXT));
        free.findViewById(R.id.share_mail).performClick();
        // The mail button's intent wraps a second intent in EXTRA_INTENT; that inner intent
        // carries the mailto: data and a body that only has to contain the code.
        Intent mail = Rider.outsideIntent(host).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT), mail.getStringExtra(Intent.EXTRA_TEXT).contains("RIDE1001"));
        free.findViewById(R.id.share_sms).performClick();
        Intent sms = Rider.outsideIntent(host);
        assertEquals("sms:", sms.getDataString());
        assertEquals("Get a free ride with my code RIDE1001", sms.getStringExtra("sms_body"));
    }
}
