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
 * Does the host's part around the app under Robolectric: the backend stand-in with the app pointed
 * at it, the launcher intent, each activity the app starts brought up as Android would, the main
 * thread run while the app's background work answers, and what a screen shows.
 */
public final class AppHost {

    public final BackendServer server;
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    private AppHost(BackendServer server) {
        this.server = server;
    }

    /** Starts a fresh backend stand-in and points the app's base URLs at it. */
    public static AppHost start() {
        BackendServer server = BackendServer.start();
        System.setProperty("rider.server.url", server.baseUrl());
        // The device's media framework plays any video the app opens.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10_000, 0));
        return new AppHost(server);
    }

    public void stop() {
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

    /** Starts the activity of an intent as the system would, then follows the screens it opens. */
    public Activity open(Intent intent) {
        startActivity(intent);
        return settle();
    }

    /** Runs the main thread and the app's background work until no new screen opens. */
    public Activity settle() {
        for (int round = 0; round < 200; round++) {
            idle();
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null) {
                startActivity(next);
                round = 0;
            }
        }
        return current();
    }

    /** Runs the main thread while background work (network, timers) posts to it, for ~1 s. */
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
            Activity activity = started.get(i).get();
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return started.isEmpty() ? null : started.get(started.size() - 1).get();
    }

    private void startActivity(Intent intent) {
        ComponentName component = intent.getComponent() != null
                ? intent.getComponent()
                : intent.resolveActivity(app().getPackageManager());
        if (component == null || !component.getPackageName().equals(app().getPackageName())
                && app().getPackageManager().resolveActivity(intent, 0) == null) {
            return; // an outside app (browser, settings, maps): nothing of this app to bring up
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            return;
        }
        Activity below = current();
        if (below != null) {
            controllerOf(below).pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        if (below != null && !below.isFinishing()) {
            controllerOf(below).stop();
        }
    }

    private ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> controller : started) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        throw new IllegalStateException("not started here: " + activity);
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
