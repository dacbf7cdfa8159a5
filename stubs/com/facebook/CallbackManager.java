// Stand-in for the Facebook SDK's CallbackManager (com.facebook.CallbackManager): routes the
// activity results of Facebook requests to the handler registered for their request code.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {

    private final Map<Integer, ResultHandler> handlers = new HashMap<>();

    private CallbackManager() {
    }

    /**
     * Registers the handler for one request code, replacing any earlier one.
     */
    public void registerCallback(int requestCode, ResultHandler handler) {
        handlers.put(requestCode, handler);
    }

    /**
     * Returns true when the result belonged to a registered Facebook request and was handled.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultHandler handler = handlers.get(requestCode);
        return handler != null && handler.onActivityResult(resultCode, data);
    }

    public interface ResultHandler {
        boolean onActivityResult(int resultCode, Intent data);
    }

    public static class Factory {

        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
