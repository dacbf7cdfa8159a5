/*
 * Registers the device's Firebase push token with the app's server and with Appboy, but only while
 * a user is logged in and the token differs from the last one the server accepted. A single shared
 * instance, built from the application context, is reached through InstanceHolder.
 * registerPushTokens subscribes to LoginEvent on the event bus and makes a first attempt;
 * token-refresh and login-state callbacks then retry through the same check. The accepted token is
 * saved to preferences only after the server call succeeds, so a failed request keeps the old
 * value and a later trigger tries again.
 */
package com.selrobex.riderapp.notifications;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.selrobex.riderapp.api.ApiService;
import com.selrobex.riderapp.base.MainApplication;
import com.selrobex.riderapp.models.Session;
import com.selrobex.riderapp.networking.response.BaseResponse;
import com.selrobex.riderapp.util.events.EventBus;
import com.selrobex.riderapp.util.events.EventBusProvider;
import com.selrobex.riderapp.util.events.LoginEvent;
import com.google.firebase.iid.FirebaseInstanceId;

public class PushTokenRegistrar {
    private static String LAST_TOKEN_KEY = "LastRegisteredToken";

    private final SharedPreferences preferences;
    private final TokenProvider tokenProvider;
    private final ApiService pushApi;

    private final EventBus eventBus;

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first used, so MainApplication.getInstance() must already
         * return the application by then.
         */
        private static PushTokenRegistrar INSTANCE = new PushTokenRegistrar(MainApplication.getInstance());

        public static PushTokenRegistrar getInstance() {
            return INSTANCE;
        }
    }

    private PushTokenRegistrar(Context context) {
        this(
            context.getSharedPreferences("Chariot-Preferences", Context.MODE_PRIVATE),
            new TokenProvider(),
            new com.selrobex.riderapp.api.PushTokenRegistrar(),
            EventBusProvider.INSTANCE.getEventBus()
        );
    }

    /**
     * Takes every collaborator, so code in this package can substitute the preferences, token
     * source, API and event bus.
     */
    PushTokenRegistrar(SharedPreferences preferences,
                              TokenProvider tokenProvider,
                              ApiService pushApi,
                              EventBus eventBus) {
        this.preferences = preferences;
        this.tokenProvider = tokenProvider;
        this.pushApi = pushApi;
        this.eventBus = eventBus;
    }

    /**
     * Each call adds another LoginEvent subscription alongside any earlier ones.
     */
    public void registerPushTokens() {
        subscribeToLoginEvents();
        registerTokenIfNeeded();
    }

    public void onTokenRefreshed() {
        registerTokenIfNeeded();
    }

    public void onLoginStateChanged() {
        registerTokenIfNeeded();
    }

    @SuppressLint({"RxLeakedSubscription", "CheckResult"})
    private void subscribeToLoginEvents() {
        // Login events are handled on an IO thread; stream errors are logged through Timber
        // instead of being thrown.
        eventBus.observe(LoginEvent.class)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(this::onLoginEvent, timber.log.Timber::e);
    }

    private void onLoginEvent(LoginEvent event) throws Exception {
        registerTokenIfNeeded();
    }

    /**
     * Checks run in order: logged-in session, non-empty token, then inequality with the saved
     * token. Example: saved "abc" and current "abc" stop here, while a refreshed "abd" goes on to
     * be sent.
     */
    private void registerTokenIfNeeded() {
        if (!Session.userIsLoggedIn()) {
            return;
        }

        String token = tokenProvider.getToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }

        // Skip tokens that were already sent to the server
        String lastRegisteredToken = preferences.getString(LAST_TOKEN_KEY, null);
        if (TextUtils.equals(lastRegisteredToken, token)) {
            return;
        }

        sendTokenToServer(token);
    }

    @SuppressLint({"ApplySharedPref", "RxLeakedSubscription", "CheckResult"})
    private void sendTokenToServer(String token) {
        // Appboy receives the token before the server request, whether or not that request later
        // succeeds.
        com.appboy.Appboy.getInstance(MainApplication.getInstance()).registerAppboyPushMessages(token);
        pushApi.requestData(token)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(response -> saveRegisteredToken(token, response), PushTokenRegistrar::logRegistrationError);
    }

    /**
     * The response body is not inspected, so any successful emission counts as registered; commit
     * writes synchronously on the IO scheduler.
     */
    private void saveRegisteredToken(String token, BaseResponse response) throws Exception {
        preferences.edit()
            .putString(LAST_TOKEN_KEY, token)
            .commit();
    }

    private static void logRegistrationError(Throwable throwable) throws Exception {
        timber.log.Timber.e(throwable, "Error registering push token");
    }

    /**
     * Wrapping the static Firebase call in an instance lets the package-private constructor take a
     * different provider.
     */
    static class TokenProvider {
        String getToken() {
            return FirebaseInstanceId.getInstance().getToken();
        }
    }
}
