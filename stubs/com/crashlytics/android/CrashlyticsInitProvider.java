// Stand-in for Crashlytics' CrashlyticsInitProvider (com.crashlytics.android.CrashlyticsInitProvider):
// only its nested check, which the project's own com/crashlytics/android/b_2.java implements.
package com.crashlytics.android;

import android.content.Context;

public final class CrashlyticsInitProvider {

    private CrashlyticsInitProvider() {
    }

    /**
     * EnabledCheckStrategy: whether crash reporting is switched on for the app.
     */
    public interface a_2 {

        /**
         * isCrashlyticsEnabled.
         */
        boolean av(Context context);
    }
}
