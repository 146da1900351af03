/*
 * Calls the app's model methods directly against the local server, with no activity involved in
 * the first two tests. These cover prediction rules for a known and an unknown id, reading and
 * updating communication preferences, and fetching user info. The last test shows a
 * MessageDialogFragment and a top snackbar in a bare FragmentActivity and checks their visible
 * texts with texts().
 */
package com.ixrevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.gson.Gson;
import com.ixrevex.app.RuleModel;
import com.ixrevex.app.UpdateCommunicationPrefModel;
import com.ixrevex.app.UserModel;
import com.ixrevex.uiutils.UIUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PublicCallsTest extends AppTestCase {

    @Test
    public void predictionRulesComeFromTheServer() {
        RuleModel.RuleResponseModel rules = RuleModel.getPredictionRules(app, "101", "1");
        assertEquals(0, rules.getD().getErrorCode());
        assertEquals("Correct match winner", rules.getD().getResult().getLstWPRule().get(0).getCondition());

        // An unknown second id comes back as error code -10 rather than as an exception.
        assertEquals(-10, RuleModel.getPredictionRules(app, "101", "99").getD().getErrorCode());
    }

    @Test
    public void communicationPreferencesRoundTripAndUserInfo() {
        String userId = server.addUser("ann@example.com", "secret", "Ann", 3).getId();
        // Before any user is saved this read returns null; after saveUserModel the same call
        // returns data.
        assertNull(UpdateCommunicationPrefModel.getCommunicationPref(app, userId));
        UserModel.saveUserModel(app, new Gson().fromJson("{\"UserID\":\"" + userId + "\"}", UserModel.class));

        UpdateCommunicationPrefModel prefs = UpdateCommunicationPrefModel.getCommunicationPref(app, userId).getD().getResult();
        assertTrue(prefs.isCBCEOMessage());
        prefs.setCBCEOMessage(false);
        prefs.setLeagueMessages(false);
        // Sends the changed object back, and a later read must show both flags false.
        assertEquals(0, prefs.updateCommunicationPref(app, userId).getD().getErrorCode());
        UpdateCommunicationPrefModel saved = UpdateCommunicationPrefModel.getCommunicationPref(app, userId).getD().getResult();
        assertFalse(saved.isCBCEOMessage());
        assertFalse(saved.isLeagueMessages());

        assertEquals("ann@example.com", new UserModel().doGetUserInfo(app, userId).getResponseBody().getUserModel().getEmail());
    }

    @Test
    public void messageDialogAndSnackbarShowTheirTexts() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageDialogFragment dialog = MessageDialogFragment.newInstance("Notice", "Match delayed", true);
        dialog.show(activity.getSupportFragmentManager(), "message");
        idle();
        // The texts come in layout order, each ending with a newline: title, message, then button.
        assertEquals("Notice\nMatch delayed\nOK\n", texts(dialog.getView()));
        click(dialog.getView(), R.id.btn_ok);
        // OK dismisses the dialog, so it is no longer added.
        assertFalse(dialog.isAdded());

        UIUtils.showSnackbarMessageFromTop(activity, "Saved");
        idle();
        View decor = activity.getWindow().getDecorView();
        // The snackbar text is searched for across the whole window's decor view.
        assertTrue(texts(decor).contains("Saved"));
    }
}
