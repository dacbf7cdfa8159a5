/*
 * Checks that the running MainApplication has finished its start-up wiring before any screen
 * opens. It checks the dependency component served as a system service, fields injected into
 * ChariotApplication, the push API and Realm. It also checks the remote-config defaults and the
 * performance flag taken from them, error reporting through Timber and the RxJava error hook, and
 * a ChariotAPI that reaches the host's server. Injected fields are read by reflection because this
 * test cannot reach them otherwise.
 */
package com.selrobex.riderapp.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.crashlytics.android.a_2;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.selrobex.riderapp.base.ChariotApplication;
import com.selrobex.riderapp.base.MainApplication;
import com.selrobex.riderapp.di.AppComponent;
import com.selrobex.riderapp.networking.ChariotAPI;
import com.selrobex.riderapp.AppHost;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;
import io.realm.Realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Application named in the manifest sets everything up before any screen opens. */
@RunWith(RobolectricTestRunner.class)
public class ColdStartTest {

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
    public void onCreateRunsEveryStep() throws Exception {
        MainApplication app = (MainApplication) host.app();
        // The application must answer getSystemService for the "dagger_component" name with its
        // component.
        AppComponent component = (AppComponent) app.getSystemService("dagger_component");
        assertNotNull(component);
        // A null field means injection did not run on the application.
        assertNotNull(injected(app, "client"));
        assertNotNull(injected(app, "dynamicHandler"));
        assertNotNull(ChariotApplication.getPushApi());
        // Opening the default instance fails if Realm was not set up; closing it releases the
        // instance again.
        Realm.getDefaultInstance().close();

        // remote config defaults read from res/xml, and the performance flag set from them once
        // the fetch completes
        host.idle();
        assertEquals("false", FirebaseRemoteConfig.getInstance().getString("android_performance_monitoring_enabled"));
        assertEquals(false, FirebasePerformance.getInstance().isPerformanceCollectionEnabled());

        // the log tree reports to this start's crash kit, and the Rx hook logs undeliverable errors
        Exception logged = new Exception("logged");
        timber.log.Timber.e(logged);
        UndeliverableException undeliverable = new UndeliverableException(new Exception("late"));
        // onError hands the exception to the app's installed handler, which must log it rather
        // than rethrow.
        RxJavaPlugins.onError(undeliverable);
        List<Throwable> reported = a_2.QF().bFG.getLoggedExceptions();
        // Throwable keeps identity equality, so contains finds these exact instances.
        assertTrue(reported.contains(logged));
        assertTrue(reported.contains(undeliverable));

        // ChariotAPI is initialised: its client reaches the server
        List<Object> answers = new ArrayList<>();
        // The callback records either outcome, so a failure message also ends the wait.
        ChariotAPI.sharedInstance().Get("faqs", new ChariotAPI.ChariotAPICB() {
            @Override
            public void onFailure(String code, String message) {
                answers.add(message);
            }

            @Override
            public void onSuccess(JSONObject responseData) {
                answers.add(responseData);
            }
        });
        // Makes up to 50 idle passes until a callback lands; if none does, get(0) throws instead
        // of failing the assertion.
        for (int i = 0; i < 50 && answers.isEmpty(); i++) {
            host.idle();
        }
        assertTrue(String.valueOf(answers), answers.get(0) instanceof JSONObject);
    }

    private static Object injected(ChariotApplication app, String name) throws Exception {
        Field field = ChariotApplication.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(app);
    }
}
