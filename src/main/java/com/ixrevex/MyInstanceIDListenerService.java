package com.ixrevex;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * Receives token-refresh callbacks for this app's push instance ID.
 */
public class MyInstanceIDListenerService extends InstanceIDListenerService  {

    /**
     * Called when the InstanceID token is refreshed.
     */
    @Override
    public void onTokenRefresh() {
        // Start the registration service again with the new token
        Intent intent = new Intent(this, RegistrationIntentService.class);
        // Registration is run again through the service, which presumably fetches and sends the
        // new token.
        startService(intent);
    }

}
