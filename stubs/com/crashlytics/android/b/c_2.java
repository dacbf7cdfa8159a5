// Stand-in for the Crashlytics Beta kit (com.crashlytics.android.beta.Beta), under the name the
// project's com/crashlytics/android/a_2.java uses. Beta builds come from a remote service, so the
// kit has nothing to do here.
package com.crashlytics.android.b;

import io.a.a.a.i_2;

public class c_2 extends i_2 {

    @Override
    protected Object QH() {
        return null;
    }

    @Override
    public String fk() {
        return "com.crashlytics.sdk.android:beta";
    }

    @Override
    public String getVersion() {
        return "stand-in";
    }
}
