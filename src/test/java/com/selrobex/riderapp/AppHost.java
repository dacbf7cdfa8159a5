package com.selrobex.riderapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.BackendServer;

/**
 * Does the host's part around the app under Robolectric: the backend stand-in the app is pointed
 * at, the launcher intent, each activity the app starts brought up as Android would, the main
 * thread run while the app's background work answers, and what a screen shows.
 */
public final class AppHost {

    public final BackendServer server;
    private final List<Screen> started = new ArrayList<>();

    private AppHost(BackendServer server) {
        this.server = server;
    }

    /**
     * Starts a fresh backend stand-in where the rider.server.url setting, which the build gives the
     * test JVM at its start, points the app's base URLs.
     */
    public static AppHost start() {
        BackendServer server = BackendServer.start();
        // The device's media framework plays any video the app opens.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10_000, 0));
        return new AppHost(server);
    }

    /**
     * Ends the app as its process ends: every screen still up is closed (so its polls stop, which
     * would otherwise reach the next test's server on the same port), then the server stops.
     */
    public void stop() {
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).controller.close();
        }
        started.clear();
        server.stop();
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches the app's launcher activity and follows the screens it opens. */
    public Activity launch() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return open(launcher);
    }

    /**
     * A user signs in the way the app offers it: launcher, landing screen, sign in with e-mail and
     * password. Returns the screen the app opens then (booking, for a plain account).
     */
    public Activity signIn(String email, String password) {
        Activity landing = launch();
        landing.findViewById(R.id.sign_in).performClick();
        Activity login = settle();
        ((android.widget.EditText) login.findViewById(R.id.email)).setText(email);
        ((android.widget.EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_submit).performClick();
        return settle();
    }

    /** Starts the activity of an intent as the system would, then follows the screens it opens. */
    public Activity open(Intent intent) {
        startActivity(intent);
        return settle();
    }

    /**
     * Runs the main thread and the app's background work until, for about a second, no screen
     * opens or closes; a screen that finishes hands its result to the one that started it.
     */
    public Activity settle() {
        int quiet = 0;
        for (int round = 0; quiet < 8 && round < 600; round++) {
            idle();
            if (openNext() | closeFinished()) {
                quiet = 0;
            } else {
                quiet++;
            }
        }
        return current();
    }

    /** Presses back on the screen on top, as the system does. */
    public Activity back() {
        current().onBackPressed();
        return settle();
    }

    /** Runs the main thread while background work (network, timers) posts to it, for ~0.1 s. */
    public void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The topmost activity that is not finishing. */
    public Activity current() {
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity activity = started.get(i).controller.get();
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return started.isEmpty() ? null : started.get(started.size() - 1).controller.get();
    }

    private boolean openNext() {
        Intent next = shadowOf(app()).getNextStartedActivity();
        if (next == null) {
            return false;
        }
        Activity caller = current();
        int requestCode = -1;
        if (caller != null) {
            org.robolectric.shadows.ShadowActivity.IntentForResult forResult =
                    shadowOf(caller).getNextStartedActivityForResult();
            if (forResult != null && forResult.intent.filterEquals(next)) {
                requestCode = forResult.requestCode;
            }
        }
        startActivity(next, caller, requestCode);
        return true;
    }

    /** Tears down finished screens on top and brings back the one below, with any result. */
    private boolean closeFinished() {
        boolean closed = false;
        while (!started.isEmpty()) {
            Screen top = started.get(started.size() - 1);
            if (!top.controller.get().isFinishing()) {
                break;
            }
            started.remove(started.size() - 1);
            top.controller.pause().stop().destroy();
            closed = true;
            Activity below = current();
            if (below == null || below.isFinishing()) {
                continue;
            }
            if (top.caller == below && top.requestCode >= 0) {
                org.robolectric.shadows.ShadowActivity child = shadowOf(top.controller.get());
                shadowOf(below).receiveResult(top.intent, child.getResultCode(), child.getResultIntent());
            }
            controllerOf(below).restart().start().resume();
        }
        return closed;
    }

    private void startActivity(Intent intent) {
        startActivity(intent, current(), -1);
    }

    private void startActivity(Intent intent, Activity caller, int requestCode) {
        ComponentName component = intent.getComponent() != null
                ? intent.getComponent()
                : intent.resolveActivity(app().getPackageManager());
        if (component == null || !component.getPackageName().equals(app().getPackageName())) {
            return; // an outside app (browser, settings, maps, share): nothing of this app to bring up
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            return;
        }
        Activity below = current();
        if (below != null && !below.isFinishing()) {
            controllerOf(below).pause();
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (Screen screen : started) {
                screen.controller.get().finish();
            }
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(new Screen(controller, caller, requestCode, intent));
        if (below != null && !below.isFinishing()) {
            controllerOf(below).stop();
        }
    }

    private ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (Screen screen : started) {
            if (screen.controller.get() == activity) {
                return screen.controller;
            }
        }
        throw new IllegalStateException("not started here: " + activity);
    }

    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final int requestCode;
        final Intent intent;

        Screen(ActivityController<? extends Activity> controller, Activity caller, int requestCode, Intent intent) {
            this.controller = controller;
            this.caller = caller;
            this.requestCode = requestCode;
            this.intent = intent;
        }
    }

    /** The dialog showing on top of the screen, if any. */
    public static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Every text a user sees on the view tree of [root], in tree order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static void findSurfaces(View view, List<View> surfaces) {
        if (view instanceof TextureView && view.getVisibility() == View.VISIBLE) {
            surfaces.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findSurfaces(((ViewGroup) view).getChildAt(i), surfaces);
            }
        }
    }

    /**
     * Draws [view] as it stands into a PNG file. Video surfaces (TextureView) need the GPU, which
     * this host lacks, so like a screen capture of an unplayed video they show what lies behind.
     */
    public static void savePng(View view, File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        List<View> surfaces = new ArrayList<>();
        findSurfaces(view, surfaces);
        for (View surface : surfaces) {
            surface.setVisibility(View.INVISIBLE);
        }
        view.draw(new Canvas(bitmap));
        for (View surface : surfaces) {
            surface.setVisibility(View.VISIBLE);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
