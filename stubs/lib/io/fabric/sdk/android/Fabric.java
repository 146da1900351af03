// Stand-in for Fabric; not the real SDK. Crash reports are not sent anywhere here, so it only takes
// the kits.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    /**
     * Does nothing and returns void, unlike Fabric, whose with starts the kits and returns a
     * Fabric.
     */
    public static void with(Context context, Kit... kits) {
    }
}
