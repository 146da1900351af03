// Stand-in for Google Play services' GcmPubSub; not the real SDK. GCM is not served here, so a
// subscription goes nowhere.
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

public class GcmPubSub {

    private GcmPubSub() {
    }

    public static GcmPubSub getInstance(Context context) {
        return new GcmPubSub();
    }

    /**
     * Does nothing, unlike the SDK, which subscribes the token to the topic.
     */
    public void subscribe(String registrationToken, String topic, Bundle extras) throws IOException {
    }
}
