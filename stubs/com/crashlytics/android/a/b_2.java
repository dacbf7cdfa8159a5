// Stand-in for Crashlytics Answers (com.crashlytics.android.answers.Answers), under the name the
// project's code uses: a Fabric kit that takes the content views it is given and sends nothing.
package com.crashlytics.android.a;

import io.a.a.a.i_2;

public class b_2 extends i_2 {

    /**
     * Answers.getInstance: the kit Fabric was started with, or null before that.
     */
    public static b_2 QJ() {
        return io.a.a.a.c_2.ai(b_2.class);
    }

    /**
     * Answers.logContentView.
     */
    public void a(m event) {
    }

    @Override
    protected Object QH() {
        return null;
    }

    @Override
    public String fk() {
        return "com.crashlytics.sdk.android:answers";
    }

    @Override
    public String getVersion() {
        return "stand-in";
    }
}
