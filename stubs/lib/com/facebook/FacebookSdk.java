// Stand-in for the Facebook SDK's FacebookSdk; not the real SDK.
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    /**
     * Does nothing here, unlike the SDK, which sets up its own state.
     */
    public static void sdkInitialize(Context context) {
    }
}
