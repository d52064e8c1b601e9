/*
 * Drives the app's launch as a device would. It starts the splash screen and advances the main
 * looper until the splash asks for a next screen. That screen is built from the same intent, then
 * its window is drawn into a bitmap and saved as a PNG. The service and FTP addresses printed here
 * are set up by the base class before the test runs.
 */
package com.beltatix.auditapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.beltatix.auditapp.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (README): the host's part. Launches SplashActivity, lets it run its start, follows
 * the screen it opens, prints that screen and writes a screenshot.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity splash = start(SplashActivity.class);
        System.out.println("Service: " + service.baseUrl());
        System.out.println("FTP: " + service.ftpUrl());
        // Polls for up to 15 seconds. Each pass moves the looper clock 100 ms so delayed splash
        // posts fire, and the sleep gives background threads time to run. If nothing has started
        // by then, the splash itself is printed and captured.
        long end = System.currentTimeMillis() + 15000;
        while (shadowOf(splash).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = splash;
        if (next != null) {
            // Built directly rather than through start, so this screen is not stored in the base
            // class's controller map and cannot be handed to close.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            idle();
        }
        System.out.println("Landed on: " + screen.getClass().getSimpleName());
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, so it resolves against the working directory the tests run in.
        File out = new File("target/screenshots/start.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }
}
