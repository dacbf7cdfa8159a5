// Stand-in for Appboy's event properties (com.appboy.models.outgoing.AppboyProperties): the JSON
// object the event was logged with.
package com.appboy.models.outgoing;

import org.json.JSONObject;

public class AppboyProperties {

    private final JSONObject properties;

    public AppboyProperties(JSONObject properties) {
        this.properties = properties;
    }

    public JSONObject getProperties() {
        return properties;
    }
}
