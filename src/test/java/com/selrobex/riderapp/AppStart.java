package com.selrobex.riderapp;

import android.app.Activity;
import android.app.Dialog;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the backend stand-in and the app as its host does, then
 * prints the screen that shows with its texts and saves a picture of it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost host = AppHost.start();
        try {
            Activity screen = host.launch();
            System.out.println("Screen: " + screen.getClass().getName());
            for (String text : AppHost.visibleTexts(screen.getWindow().getDecorView())) {
                System.out.println("  " + text);
            }
            Dialog dialog = AppHost.shownDialog();
            if (dialog != null) {
                System.out.println("Dialog on top:");
                for (String text : AppHost.visibleTexts(dialog.getWindow().getDecorView())) {
                    System.out.println("  " + text);
                }
            }
            File png = new File("target/start-screen.png");
            AppHost.savePng(screen.getWindow().getDecorView(), png);
            System.out.println("Picture: " + png.getPath());
        } finally {
            host.stop();
        }
    }
}
