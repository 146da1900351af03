// Stand-in for Google Play services' GcmListenerService; not the real SDK. GCM is not served here:
// a push is delivered by starting the service with the message's data as the Intent's extras and
// the sender in the EXTRA_FROM extra.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    public static final String EXTRA_FROM = "from";

    public abstract void onMessageReceived(String from, Bundle data);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle data = intent != null && intent.getExtras() != null ? intent.getExtras() : new Bundle();
        // Main thread here; the SDK uses a background thread.
        onMessageReceived(data.getString(EXTRA_FROM), data);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
