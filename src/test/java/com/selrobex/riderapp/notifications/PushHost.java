package com.selrobex.riderapp.notifications;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import org.robolectric.Robolectric;

/**
 * The push host's part: it starts the app's messaging services the way the manifest declares them,
 * and hands the app a new token.
 */
final class PushHost {

    private PushHost() {
    }

    /** The push host hands the app a new token (the Firebase stand-in keeps it in its preferences). */
    static void rotateToken(Application app, String token) {
        app.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
                .putString("token", token).commit();
    }

    /** Starts the app's service declared for [action] with an intent carrying [extras]. */
    static void deliver(Application app, String action, Bundle extras) throws Exception {
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        ResolveInfo resolved = app.getPackageManager().resolveService(intent, 0);
        ServiceInfo service = resolved.serviceInfo;
        intent.setClassName(service.packageName, service.name).putExtras(extras);
        Robolectric.buildService(Class.forName(service.name).asSubclass(android.app.Service.class), intent)
                .create().startCommand(0, 1).destroy();
    }
}
