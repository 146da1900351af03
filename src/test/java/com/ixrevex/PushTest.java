/*
 * Checks how push messages handled by MyGcmListenerService turn into notifications and stored user
 * changes, and how a device token is registered. push() delivers a message the way the
 * GcmListenerService stub expects: an Intent whose extras become the message Bundle.
 * notifications() and opens() then read back what was posted and which screen tapping it would
 * start. Tests change the UserModel saved through the app context between pushes, so the same kind
 * of message can lead to different screens or updates. The last two tests follow token refresh
 * into RegistrationIntentService and check the stored token against the fake server.
 */
package com.ixrevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.ixrevex.app.ApiConstants;
import com.ixrevex.app.UserModel;
import com.ixrevex.web.CricBattleWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class PushTest extends AppTestCase {

    /**
     * Every extra becomes the message Bundle: "from" is read as the sender and "data" holds the
     * JSON payload. startCommand(0, 1) passes startId 1, and the stub's onStartCommand calls
     * onMessageReceived and then stopSelf.
     */
    private void push(String json) {
        Intent message = new Intent().putExtra("from", "sender").putExtra("data", json);
        Robolectric.buildService(MyGcmListenerService.class, message).create().startCommand(0, 1);
    }

    /**
     * Tests index this list to pick the notification posted by a given push.
     */
    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Reads the Intent stored in the notification's content PendingIntent through Robolectric's
     * shadow, which is the screen a tap would start.
     */
    private Intent opens(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    /**
     * Gson fills only the fields named in the JSON, so {"UserID":"1001"} gives a model that holds
     * an ID and nothing else.
     */
    private void saveUser(String json) {
        UserModel.saveUserModel(app, new Gson().fromJson(json, UserModel.class));
    }

    @Test
    public void webUrlOpensHomeWithThatPage() {
        // ActionId 5 with a WebUrl must open CricBattleWebActivity and hand the URL over in
        // EXTRA_WEB_URL.
        push("{\"ActionId\":5,\"WebUrl\":\"http://games-portal.example/offers\",\"MessageTitle\":\"Offer\",\"Message\":\"New offer\"}");

        Intent intent = opens(notifications().get(0));
        assertEquals(CricBattleWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://games-portal.example/offers", intent.getStringExtra(ApiConstants.EXTRA_WEB_URL));
    }

    @Test
    public void messageOpensMainWithoutUserAndHomeWithUser() {
        // No user is saved yet, so this notification opens MainActivity; after saveUser, the
        // second push opens CricBattleWebActivity instead.
        push("{\"ActionId\":0,\"MessageTitle\":\"Hello\",\"Message\":\"Match starts\"}");
        Notification first = notifications().get(0);
        assertEquals("Hello", first.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MainActivity.class.getName(), opens(first).getComponent().getClassName());

        saveUser("{\"UserID\":\"1001\"}");
        push("{\"ActionId\":3,\"MessageTitle\":\"Hi\",\"Message\":\"Round two\"}");
        assertEquals(CricBattleWebActivity.class.getName(), opens(notifications().get(1)).getComponent().getClassName());
    }

    @Test
    public void messageWithImageShowsThePicture() throws Exception {
        File image = File.createTempFile("push", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        push("{\"ActionId\":2,\"MessageTitle\":\"Pic\",\"Message\":\"Look\",\"ImageURL\":\"file://" + image.getAbsolutePath() + "\"}");

        // Waits at most 100 × 50 ms = 5 s and calls idle() on each round, stopping as soon as any
        // notification exists. The other tests read notifications straight after push(); this one
        // does not.
        for (int i = 0; i < 100 && notifications().isEmpty(); i++) {
            Thread.sleep(50);
            idle();
        }
        // Passes only if the posted notification carries a picture extra.
        assertNotNull(notifications().get(0).extras.get(Notification.EXTRA_PICTURE));
    }

    @Test
    public void userInfoReplacesSavedUserOnlyWhenIdsMatch() {
        saveUser("{\"UserID\":\"1001\",\"DisplayName\":\"Old\"}");
        // ActionId -1 carries UserInfo. ID 2002 differs from the saved 1001, so the name stays
        // "Old"; the next push with the same ID 1001 makes it "New". Neither push posts a
        // notification.
        push("{\"ActionId\":-1,\"UserInfo\":{\"UserID\":\"2002\",\"DisplayName\":\"Other\"}}");
        assertEquals("Old", UserModel.getUserModel(app).getDisplayName());

        push("{\"ActionId\":-1,\"UserInfo\":{\"UserID\":\"1001\",\"DisplayName\":\"New\"}}");
        assertEquals("New", UserModel.getUserModel(app).getDisplayName());
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void versionInfoIsStoredAndNotifiesOnlyAboveInstalledVersion() {
        saveUser("{\"UserID\":\"1001\"}");
        // ActionId -2 stores AppVersionInfo in both cases. 5.7 posts nothing and 5.8 posts exactly
        // one notification, so the test assumes an installed version of at least 5.7 and below
        // 5.8.
        push("{\"ActionId\":-2,\"MessageTitle\":\"Update\",\"UserInfo\":{\"AppVersionInfo\":{\"AppVersion\":5.7,\"Message\":\"same\"}}}");
        assertEquals("same", UserModel.getUserModel(app).getAppVersionInfo().getMessage());
        assertTrue(notifications().isEmpty());

        push("{\"ActionId\":-2,\"MessageTitle\":\"Update\",\"UserInfo\":{\"AppVersionInfo\":{\"AppVersion\":5.8,\"Message\":\"newer\"}}}");
        // A delta of 0f requires the stored float to equal the literal 5.8f exactly.
        assertEquals(5.8f, UserModel.getUserModel(app).getAppVersionInfo().getAppVersion(), 0f);
        assertEquals(1, notifications().size());
    }

    @Test
    public void tokenRefreshStartsRegistration() {
        // Starting the token-refresh service must start RegistrationIntentService, which is read
        // as the next started service from its shadow.
        MyInstanceIDListenerService service = Robolectric.buildService(MyInstanceIDListenerService.class).create().startCommand(0, 1).get();
        assertEquals(RegistrationIntentService.class.getName(), shadowOf(service).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void deviceTokenIsSentWithUserAndStored() {
        // The saved user ID is the one the fake server assigned, so the registration is sent for
        // an account the server knows.
        saveUser("{\"UserID\":\"" + server.addUser("ann@example.com", "secret", "Ann", 3).getId() + "\"}");
        RegistrationIntentService service = Robolectric.buildService(RegistrationIntentService.class).create().get();
        // onHandleIntent is called directly on this thread, so the token is stored before the
        // checks below run. The InstanceID stub creates the token once and keeps it in its own
        // preferences.
        service.onHandleIntent(new Intent(app, RegistrationIntentService.class));

        // The token must be saved under REG_ID in REG_ID_FILE and must equal what the server
        // recorded for the saved user's ID.
        String token = app.getSharedPreferences(ApiConstants.REG_ID_FILE, Context.MODE_PRIVATE).getString(ApiConstants.REG_ID, null);
        assertNotNull(token);
        assertEquals(token, server.deviceToken(UserModel.getUserModel(app).getUserID()));
    }
}
