package com.ixrevex;

import android.app.Activity;
import android.app.Application;

/**
 * Keeps the activity that is in front, as each activity sets and clears it itself.
 */
public class CricBattleApplication extends Application {

    /**
     * Null until an activity stores itself on resume, and again once that activity clears itself.
     */
    private Activity mCurrentActivity = null;

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.mCurrentActivity = currentActivity;
    }
}
