/*
 * Provides one process-wide MyTracker whose two methods write page views and link events as info
 * lines to the Android log under the MyTracker tag. The two nested classes only carry the strings
 * that are logged.
 */
package com.ixrevex.uiutils;

import android.content.Context;
import android.util.Log;

/**
 * Records page views and link events in the log; the app sends them to no analytics service.
 */
public class MyTracker {

    private static final String TAG = "MyTracker";
    private static MyTracker mInstance;

    /**
     * Lazily creates the single shared instance; synchronized so two first calls on different
     * threads can't each create one.
     */
    public static synchronized MyTracker instance(Context context) {
        if (mInstance == null) {
            mInstance = new MyTracker();
        }
        return mInstance;
    }

    public void trackPage(ActivityMeasurement measurement) {
        // A null name or detail is printed as the text null rather than throwing.
        Log.i(TAG, "page " + measurement.mName + " " + measurement.mDetail);
    }

    public void trackLink(LinkEvent event) {
        Log.i(TAG, "link " + event.mName + " " + event.mAction + " " + event.mLabel);
    }

    public static class ActivityMeasurement {
        final String mName;
        final String mDetail;

        public ActivityMeasurement(String name, String detail) {
            this.mName = name;
            this.mDetail = detail;
        }
    }

    public static class LinkEvent {
        final String mName;
        final String mAction;
        final String mLabel;

        public LinkEvent(String name, String action, String label) {
            this.mName = name;
            this.mAction = action;
            this.mLabel = label;
        }
    }
}
