package com.ixrevex.uiutils;

import android.util.Log;

/**
 * Logs the exceptions that the app catches and goes on from.
 */
public class Logger {

    private static final String TAG = "Logger";

    public static void dump(Exception ex) {
        // valueOf turns a null message into "null" instead of failing, and the stack trace is
        // logged with it.
        Log.e(TAG, String.valueOf(ex.getMessage()), ex);
    }
}
