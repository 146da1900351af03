/*
 * Runs as a JUnit method under Robolectric with native graphics, so the decor view can really be
 * drawn into a bitmap. JVM proxy properties route the app's HTTP calls to the local server on
 * 127.0.0.1. The server is stopped in finally whether the run passes or throws.
 */
package com.ixrevex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrevex.app.ApiConstants;
import com.ixrevex.app.AppVersionModel;
import com.ixrevex.server.ServiceReplacement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start example of the README, not a test: Robolectric plays the device. It starts the
 * replacement of the web service, points the app at it, launches the app as the launcher would,
 * waits for the version check, then prints the texts on the screen and saves it as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static final String SCREENSHOT = "target/start-screen.png";

    @Test
    public void start() throws Exception {
        ServiceReplacement server = new ServiceReplacement();
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        // HttpURLConnection honours these JVM properties, so plain http requests go to the local
        // server's port whatever host the URL names.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // Set before launching, so the app already points at the server when its first request
        // goes out.
        ApiConstants.IS_TEST_SERVER = true;
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // Resolves the launcher activity from the launch intent, so the same class the
            // launcher would open is the one started.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

            // Polls up to 200 times with 50 ms sleeps, about 10 seconds, draining the main looper
            // each time; it stops early once checkAppVer returns false or a store error message
            // has been stored.
            for (int i = 0; i < 200 && AppVersionModel.checkAppVer(app) && AppVersionModel.getStoreAppStoreErrorMsg(app) == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // One more drain so work posted by the last callback finishes before the screen is
            // read.
            shadowOf(Looper.getMainLooper()).idle();

            View screen = activity.getWindow().getDecorView();
            System.out.println("Screen of " + launcher.getSimpleName() + ":");
            print(screen);
            // Draws the decor view at its laid-out size; PNG is lossless, so the quality value 100
            // has no effect.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(SCREENSHOT)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved " + SCREENSHOT);
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        // Skips hidden subtrees entirely, so text under an INVISIBLE or GONE parent is not
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Walks depth-first in child order and leaves out empty texts.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
