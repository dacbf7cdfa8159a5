/*
 * Signs a rider in and chooses a city before each test, then opens one drawer screen through
 * Drawer.open and checks what it shows. The checks cover the visible texts, the URL its web view
 * last loaded, and the dialog or intent its buttons produce. The Robolectric shadows of the app
 * and its package manager decide whether an outside messaging app can be found.
 */
package com.selrobex.riderapp.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;
import android.widget.ListView;

import com.selrobex.riderapp.AppHost;
import com.selrobex.riderapp.R;
import com.selrobex.riderapp.fragments.SingleFragmentActivity;
import com.zopim.android.sdk.prechat.ZopimChatActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

/** The drawer's other screens: charters, "for work", the support FAQ and the chat. */
@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {

    private AppHost host;
    /**
     * The booking screen, with a city already chosen, that every test opens the drawer from.
     */
    private Activity booking;

    @Before
    public void signIn() {
        host = AppHost.start();
        // Drawer.signedInWithCity adds the user Ann Lee, signs in and taps the first city in the
        // switcher, so each test starts from the same rider and city.
        booking = Drawer.signedInWithCity(host);
    }

    @After
    public void stop() {
        host.stop();
    }

    /**
     * Reads only the activity's own window; a dialog has a window of its own, so its texts are
     * read through its own decor view.
     */
    private static List<String> texts(Activity screen) {
        return AppHost.visibleTexts(screen.getWindow().getDecorView());
    }

    private static String loadedUrl(Activity screen) {
        WebView web = screen.findViewById(R.id.web_view);
        // Robolectric's shadow records the last URL passed to loadUrl; nothing is fetched.
        return shadowOf(web).getLastLoadedUrl();
    }

    private static ListView listIn(android.view.View view) {
        // Assumes the container's first child is the list; any other view there throws
        // ClassCastException.
        return (ListView) ((android.view.ViewGroup) view).getChildAt(0);
    }

    @Test
    public void chartersOpensTheQuotePageForTheCityAndTextsAFriend() {
        Activity charters = Drawer.open(host, booking, R.id.nav_charters);
        assertTrue(charters instanceof SingleFragmentActivity);
        assertTrue(texts(charters).contains("Book a whole shuttle for your group or event."));

        // no messaging app on the device: the screen says so
        shadowOf(host.app()).checkActivities(true);
        charters.findViewById(R.id.btn_friend).performClick();
        assertTrue(AppHost.visibleTexts(AppHost.shownDialog().getWindow().getDecorView()).contains("Messaging app not found"));
        AppHost.shownDialog().dismiss();

        // Registers an activity with a VIEW filter for the sms scheme, so the second click
        // resolves and the intent is recorded instead of failing.
        ShadowPackageManager packages = shadowOf(host.app().getPackageManager());
        ComponentName sms = new ComponentName("com.example.sms", "com.example.sms.Compose");
        packages.addActivityIfNotPresent(sms);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("sms");
        packages.addIntentFilterForActivity(sms, filter);
        charters.findViewById(R.id.btn_friend).performClick();
        Intent composer = shadowOf(host.app()).getNextStartedActivity();
        assertEquals("sms:", composer.getDataString());
        assertEquals("Check out shuttle charters for your group.", composer.getStringExtra("sms_body"));

        charters.findViewById(R.id.btn_quote).performClick();
        host.settle();
        // The city_code comes from the city chosen in the drawer, so a change to the first city in
        // the server's list changes this URL.
        assertEquals("https://www.shuttle.example/charters?city_code=SF", loadedUrl(charters));
        assertTrue(texts(charters).contains("Charters"));
    }

    @Test
    public void forWorkOpensItsPage() {
        Activity page = Drawer.open(host, booking, R.id.nav_for_work);
        assertEquals("https://www.transit.example/enterprise", loadedUrl(page));
        assertTrue(((WebView) page.findViewById(R.id.web_view)).getSettings().getJavaScriptEnabled());
        assertTrue(texts(page).contains("Shuttle for Work"));
    }

    @Test
    public void supportListsTheServersQuestionsAndOpensAnAnswer() {
        Activity support = Drawer.open(host, booking, R.id.nav_support);
        List<String> shown = texts(support);
        assertTrue(shown.toString(), shown.contains("How do I book a ride?"));
        assertTrue(shown.contains("Do you have wheelchair accessible vehicles?"));
        assertTrue(shown.contains("Version 4.1"));

        ListView list = listIn(support.findViewById(R.id.fragment_container));
        int row = 2; // below the header: the second question
        // getChildAt(row) is the right row only while the list is not scrolled, because child
        // indexes count from the first visible row.
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
        host.settle();
        shown = texts(support);
        // After settling, the same activity shows the chosen question together with its answer.
        assertTrue(shown.toString(), shown.contains("How do I pay?"));
        assertTrue(shown.contains("Buy a pass or ride credit under Payments. Each ride uses your pass first, then free rides, then credit."));
    }

    @Test
    public void chatOpensWithTheRidersDetails() {
        Activity chat = Drawer.open(host, booking, R.id.nav_feedback);
        assertTrue(chat instanceof ZopimChatActivity);
        List<String> shown = texts(chat);
        // The chat screen shows exactly four texts, in this order: full name, email, phone and the
        // user-ID line.
        assertEquals(shown.toString(), 4, shown.size());
        assertEquals("Ann Lee", shown.get(0));
        assertEquals(Drawer.EMAIL, shown.get(1));
        // Only the phone's national digits are checked, so any prefix or formatting before them
        // passes.
        assertTrue(shown.get(2).endsWith("4155550123"));
        // The back-reference \1 requires the id in the text and the id at the end of the admin
        // link to be the same number.
        assertTrue(shown.get(3).matches("User-ID: (\\d+),https://admin.example.com/users/\\1"));
    }
}
