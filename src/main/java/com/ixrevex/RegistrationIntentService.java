package com.ixrevex;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.ixrevex.app.ApiConstants;
import com.ixrevex.app.RestJsonClient;
import com.ixrevex.app.UserModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Runs on the IntentService worker thread, so the blocking token fetch, network retries and sleeps
 * stay off the main thread.
 */
public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";
    private static final String[] TOPICS = {"global"};

    /*
    * Retry settings for the backend registration
    */
    private static final Random random = new Random();
    private static final int MAX_ATTEMPTS = 5;
    private static final int BACKOFF_MILLI_SECONDS = 2000;

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // R.string.gcm_defaultSenderId (the Sender ID) is typically derived from google-services.json.
            synchronized (TAG) {
                InstanceID instanceID = InstanceID.getInstance(getApplicationContext());
                String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

                Log.e(TAG, "GCM Registration Token received");

                // The backend send comes before the local save, and it returns normally even when
                // every attempt fails, so the token is saved either way.
                sendRegistrationIdToBackend(token);

                // Save the token locally
                storeRegistrationId(getApplicationContext(), token);
        }
        } catch (Exception e) {
            Log.e(TAG, "Failed to complete token refresh");
        }
    }

    /**
     * Send device registration id to our back-end server.
     *
     * @param registrationId GCM registration id to send back-end server.
     */
    private void sendRegistrationIdToBackend(String registrationId) {

        Map<String, String> params = new HashMap<>();
        params.put(ApiConstants.KEY_ACTION, ApiConstants.PARAM_GCM_DEVICE_REG);
        params.put(ApiConstants.KEY_REGID, registrationId);
        UserModel user = UserModel.getUserModel(this.getApplicationContext());
        if(user!=null) {
            // The userid parameter is left out when no user model exists, so the device registers
            // without an account.
            params.put(ApiConstants.KEY_USERID, user.getUserID()+"");
        }
        // First wait is 2000 ms plus 0 to 999 ms of jitter, then doubles: for example 2500, 5000,
        // 10000, 20000 ms across the four waits before attempts 2 to 5.
        long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);
        for (int i = 1; i <= MAX_ATTEMPTS; i++) {
            Log.e(TAG, "Attempt #" + i + " to register");
            try {
                String result = RestJsonClient.getServerData(getApplicationContext(), params);
                Log.e(TAG, result);
                return;

            } catch (Exception e) {
                // Here we are simplifying and retrying on any error; in a real
                // application, it should retry only on unrecoverable errors
                // (like HTTP error code 503).
                Log.e(TAG, "Failed to register on attempt " + i);
                // No sleep follows the last attempt; the loop ends and the failure is only logged.
                if (i == MAX_ATTEMPTS) {
                    break;
                }
                try {
                    Log.e(TAG, "Sleeping for " + backoff + " ms before retry");
                    Thread.sleep(backoff);
                } catch (InterruptedException e1) {
                    Log.e(TAG, "Thread interrupted: abort remaining retries!");
                    // The interrupt flag is set again, but the loop continues, so any later sleep
                    // throws at once and the remaining attempts run with no delay.
                    Thread.currentThread().interrupt();
                }
                // increase backoff exponentially
                backoff *= 2;
            }
        }
    }

    /**
     * Persist the registration token in the local preferences.
     *
     * @param context      the context, usually from the service or application
     * @param registration the new registration token
     */
    private void storeRegistrationId(Context context, String registration) {
        SharedPreferences.Editor preferences = getGcmPreferences(context).edit();
        preferences.putString(ApiConstants.REG_ID, registration);
        preferences.apply();
    }

    /**
     * Preferences file holding the GCM registration token.
     */
    private SharedPreferences getGcmPreferences(Context context) {
        return getSharedPreferences(ApiConstants.REG_ID_FILE, Context.MODE_PRIVATE);
    }
    /**
     * Subscribe to any GCM topics of interest, as defined by the TOPICS constant.
     *
     * @param token GCM token
     * @throws IOException if unable to reach the GCM PubSub service
     */
    private void subscribeTopics(String token) throws IOException {
        // TOPICS holds only "global", so this subscribes the token to "/topics/global".
        for (String topic : TOPICS) {
            GcmPubSub pubSub = GcmPubSub.getInstance(this);
            pubSub.subscribe(token, "/topics/" + topic, null);
        }
    }
}
