// Stand-in for the Crashlytics kit's static entry under its real name
// (com.crashlytics.android.Crashlytics), which the code uses as Crashlytics::logException. The kit
// itself is the project's own decompiled com/crashlytics/android/a_2.java; this hands on to it.
package com.crashlytics.android;

public final class Crashlytics {

    private Crashlytics() {
    }

    public static void logException(Throwable throwable) {
        a_2.W(throwable);
    }
}
