// Stand-in for the Appboy (Braze) marketing SDK's entry point (com.appboy.Appboy). Appboy sends
// to a remote service; this keeps the push token and the custom events in memory instead.
package com.appboy;

import android.content.Context;

import com.appboy.models.outgoing.AppboyProperties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Appboy {

    private static Appboy instance;

    private final List<CustomEvent> customEvents = new ArrayList<>();
    private String pushToken;

    private Appboy() {
    }

    public static synchronized Appboy getInstance(Context context) {
        if (instance == null) {
            instance = new Appboy();
        }
        return instance;
    }

    public void registerAppboyPushMessages(String registrationId) {
        pushToken = registrationId;
    }

    public void logCustomEvent(String eventName, AppboyProperties properties) {
        customEvents.add(new CustomEvent(eventName, properties));
    }

    /**
     * The push token registered last, or null.
     */
    public String getPushToken() {
        return pushToken;
    }

    /**
     * The custom events logged so far, oldest first.
     */
    public List<CustomEvent> getCustomEvents() {
        return Collections.unmodifiableList(customEvents);
    }

    /**
     * One logged custom event.
     */
    public static final class CustomEvent {
        public final String name;
        public final AppboyProperties properties;

        CustomEvent(String name, AppboyProperties properties) {
            this.name = name;
            this.properties = properties;
        }
    }
}
