/*
 * Decides whether collection is enabled by reading the boolean meta-data flag
 * firebase_crashlytics_collection_enabled from the app's manifest.
 */
package com.crashlytics.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

class b_2 implements CrashlyticsInitProvider.a_2 {
    @Override
    public boolean av(Context context) {
        try {
            final String packageName = context.getPackageName();
            final ApplicationInfo appInfo
                = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            final Bundle metaData = appInfo.metaData;
            // An app with no meta-data bundle at all keeps collection enabled.
            if (metaData != null) {
                final String key = "firebase_crashlytics_collection_enabled";
                // getBoolean defaults to true, so an absent key leaves collection on and only an
                // explicit false turns it off.
                if (!metaData.getBoolean(key, true)) {
                    return false;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Without package info, collection stays enabled
        }
        return true;
    }
}
