// Stand-in for CrashlyticsCore (com.crashlytics.android.core.CrashlyticsCore), under the name the
// project's code uses: the logged exceptions are kept in memory instead of being sent; messages are dropped.
package com.crashlytics.android.c;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.a.a.a.i_2;

public class l extends i_2 {

    private final List<Throwable> loggedExceptions = new ArrayList<>();

    /**
     * logException.
     */
    public void W(Throwable throwable) {
        loggedExceptions.add(throwable);
    }

    /**
     * log(String).
     */
    public void dP(String message) {
    }

    /**
     * The exceptions logged so far, oldest first.
     */
    public List<Throwable> getLoggedExceptions() {
        return Collections.unmodifiableList(loggedExceptions);
    }

    @Override
    protected Object QH() {
        return null;
    }

    @Override
    public String fk() {
        return "com.crashlytics.sdk.android.crashlytics-core";
    }

    @Override
    public String getVersion() {
        return "stand-in";
    }
}
