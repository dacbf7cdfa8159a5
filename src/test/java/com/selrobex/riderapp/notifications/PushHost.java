package com.selrobex.riderapp.notifications;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.selrobex.riderapp.base.ChariotApplication;
import com.selrobex.riderapp.networking.api_provider.PushApiProvider;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;

/**
 * The push host's part: it starts the app's messaging services the way the manifest declares them,
 * and gives the app the process-wide push state a fresh process has.
 */
final class PushHost {

    private PushHost() {
    }

    /**
     * A device runs the app in a fresh process, already pointed at the server; Robolectric keeps
     * static fields from one test to the next and creates the app before the test points it at the
     * server. So the push API provider and the token registrar, which the app makes once per process
     * at start, are made again here for the running app, as its start makes them.
     */
    static void freshProcess(Application app) throws Exception {
        Field client = ChariotApplication.class.getDeclaredField("client");
        client.setAccessible(true);
        Field provider = ChariotApplication.class.getDeclaredField("pushApiProvider");
        provider.setAccessible(true);
        provider.set(null, new PushApiProvider((OkHttpClient) client.get(app)));
        Constructor<PushTokenRegistrar> registrar = PushTokenRegistrar.class.getDeclaredConstructor(Context.class);
        registrar.setAccessible(true);
        Field instance = PushTokenRegistrar.InstanceHolder.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, registrar.newInstance(app));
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
