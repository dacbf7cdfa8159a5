// Stand-in for the Appboy (Braze) marketing SDK's entry point (com.appboy.Appboy). Appboy sends
// to a remote service; this takes the push token and the custom events and sends nothing.
package com.appboy;

import android.content.Context;

import com.appboy.models.outgoing.AppboyProperties;

public class Appboy {

    private static Appboy instance;

    private Appboy() {
    }

    public static synchronized Appboy getInstance(Context context) {
        if (instance == null) {
            instance = new Appboy();
        }
        return instance;
    }

    public void registerAppboyPushMessages(String registrationId) {
    }

    public void logCustomEvent(String eventName, AppboyProperties properties) {
    }
}
