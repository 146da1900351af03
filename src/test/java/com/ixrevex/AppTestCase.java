/*
 * Serves as the base for the Robolectric test classes. @Before starts a fresh local server for
 * each test and routes the app to it, and @After stops it. The helpers drive the UI and drain the
 * main looper. AsyncTasks run inline on the calling thread, so a click that starts a server call
 * has its result handled by the time click() returns.
 */
package com.ixrevex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrevex.app.ApiConstants;
import com.ixrevex.server.ServiceReplacement;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the replacement of the app's web service for each test and points the app at it the way
 * the README does: the test-server switch and the JVM's http proxy settings.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected ServiceReplacement server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = new ServiceReplacement();
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        ApiConstants.IS_TEST_SERVER = true;
        // Runs each AsyncTask's background work directly on the thread that executes it instead of
        // on a pool, which makes the app's server calls synchronous.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(View root, int id) {
        // The idle() after the click lets posted results, toasts and dialogs appear before
        // assertions run.
        root.findViewById(id).performClick();
        idle();
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected Intent nextStartedActivity() {
        // Returns the next activity started through the application and removes it from
        // Robolectric's queue, so each call sees a later start.
        return shadowOf(app).getNextStartedActivity();
    }

    /** The texts of the visible TextViews under root, in layout order. */
    protected static String texts(View root) {
        // Each text ends with a newline; for example, a dialog titled Notice with message Match
        // delayed and an OK button gives "Notice\nMatch delayed\nOK\n".
        StringBuilder out = new StringBuilder();
        if (root.getVisibility() == View.VISIBLE) {
            if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
                out.append(((TextView) root).getText()).append('\n');
            }
            if (root instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                    out.append(texts(((ViewGroup) root).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }
}
