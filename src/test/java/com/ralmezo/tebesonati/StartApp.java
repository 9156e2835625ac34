/*
 * Runs the app's launch inside Robolectric. It builds SplashActivity, then polls the splash's
 * shadow until the splash fires a start intent. It builds FirstActivity from that intent, then
 * draws FirstActivity's window into a bitmap and saves it as a PNG.
 */
package com.ralmezo.tebesonati;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start, as the system would do it with Robolectric as the host: SplashActivity, then after its timer the
 * activity it starts. Not a test: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("Showing " + splash.getClass().getSimpleName());
        Intent next = null;
        // Polls every 100 ms, up to 50 times (5000 ms), to give the splash timer time to fire; if
        // no intent appears, next stays null and is still passed on.
        for (int waited = 0; next == null && waited < 5000; waited += 100) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class, next).setup().get();
        System.out.println("Showing " + first.getClass().getSimpleName() + ", started by "
                + splash.getClass().getSimpleName());
        View screen = first.getWindow().getDecorView();
        // The bitmap takes the decor view's size after setup(), and NATIVE graphics mode makes
        // draw() produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // or FileOutputStream throws; PNG is lossless, so Android ignores the quality of 100.
        try (FileOutputStream out = new FileOutputStream("target/FirstActivity.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/FirstActivity.png");
    }
}
