/*
 * Exercises LoginActivity opened straight on the sign-in fragment against the local server. It
 * covers email sign-in, a wrong password, a user without a country picking one, Facebook sign-in,
 * cancelled social sign-ins, the country dialog when the list can't load, and forgot password.
 * Users are seeded with server.addUser; the last argument is 3 for users who go straight home and
 * 0 for the user who is asked for a country. Success is judged by the saved UserModel and by
 * CricBattleWebActivity being the next started activity.
 */
package com.ixrevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.ixrevex.app.UserModel;
import com.ixrevex.uiutils.UIUtils;
import com.ixrevex.web.CricBattleWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestCase {

    private LoginActivity activity;

    private View openSignIn() {
        // The SHOW_LOGIN_FRAGMENT extra makes the activity open with the sign-in form in its
        // container, which fragment() then reads.
        activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class).putExtra(LoginActivity.SHOW_LOGIN_FRAGMENT, true)).setup().get();
        idle();
        return activity.findViewById(R.id.container);
    }

    private LoginFragment fragment() {
        return (LoginFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private void signIn(View screen, String email, String password) {
        // Typing doesn't idle; the click does, so the sign-in request and its result are handled
        // before this returns.
        type(screen, R.id.et_username, email);
        type(screen, R.id.et_password, password);
        click(screen, R.id.btn_signIn);
    }

    private void assertHomeStarted() {
        assertEquals(CricBattleWebActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emailSignInSavesUserAndOpensHome() {
        server.addUser("ann@example.com", "secret", "Ann", 3);
        signIn(openSignIn(), "ann@example.com", "secret");

        assertEquals("Ann", UserModel.getUserModel(app).getDisplayName());
        assertHomeStarted();
    }

    @Test
    public void wrongPasswordShowsServerMessageAndEmptyFieldsSendNothing() {
        server.addUser("ann@example.com", "secret", "Ann", 3);
        View screen = openSignIn();
        click(screen, R.id.btn_signIn);
        // With both fields empty no login task is created, so mDoLogin stays null.
        assertNull(fragment().mDoLogin);

        signIn(screen, "ann@example.com", "wrong");
        // The toast shows the message the server returned for the wrong password.
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        assertNull(UserModel.getUserModel(app));
    }

    @Test
    public void userWithoutCountryPicksOneAndGoesHome() {
        server.addUser("bob@example.com", "secret", "Bob", 0);
        signIn(openSignIn(), "bob@example.com", "secret");

        CountrySelectionDialog dialog = (CountrySelectionDialog) activity.getSupportFragmentManager().findFragmentByTag("CountrySelectionDialog");
        Spinner countries = dialog.getView().findViewById(R.id.spCountries);
        // The spinner has one extra entry, the Select a Country prompt at position 0.
        assertEquals(dialog.countryList.size() + 1, countries.getCount());
        assertEquals("Select a Country", countries.getItemAtPosition(0));
        // The initial selection is expected to be United Arab Emirates rather than the prompt.
        assertEquals("United Arab Emirates", countries.getSelectedItem());

        dialog.cbCountries.setChecked(true);
        // The prompt shifts every country by one, so spinner position countryList.size() is the
        // last country in the list.
        countries.setSelection(dialog.countryList.size());
        click(dialog.getView(), R.id.btnSubmit);

        int chosen = dialog.countryList.get(dialog.countryList.size() - 1).getCountryId();
        // The chosen country must be stored on the server and in the saved user alike.
        assertEquals(chosen, server.findUser("bob@example.com").getCountryId());
        assertEquals(chosen, UserModel.getUserModel(app).getCountryID());
        assertHomeStarted();
    }

    @Test
    public void facebookSignInSavesUserAndOpensHome() {
        server.addUser("cat@example.com", "secret", "Cat", 3);
        click(openSignIn(), R.id.btn_facebook_login);

        // The Facebook button starts an activity for result, which is answered here with an id, an
        // email and names as extras.
        Intent signInScreen = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(signInScreen, Activity.RESULT_OK, new Intent()
                .putExtra(LoginManager.EXTRA_ID, "fb-77")
                .putExtra(LoginManager.EXTRA_EMAIL, "cat@example.com")
                .putExtra(LoginManager.EXTRA_FIRST_NAME, "Cat")
                .putExtra(LoginManager.EXTRA_LAST_NAME, "Lee"));
        idle();

        // The server keys this user by the Facebook id fb-77, and the saved user's id must match
        // it.
        assertEquals(server.findUser("fb-77").getId(), UserModel.getUserModel(app).getUserID());
        assertHomeStarted();
    }

    @Test
    public void cancelledFacebookOrGoogleSignInDoesNothing() {
        View screen = openSignIn();
        click(screen, R.id.btn_facebook_login);
        // Both providers are answered with RESULT_CANCELED and null data.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        click(screen, R.id.btn_google_signin);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        idle();

        // After the cancellations neither social login task exists and no user is saved.
        assertNull(fragment().mDoFacebookLogin);
        assertNull(fragment().mDoGoogleLogin);
        assertNull(UserModel.getUserModel(app));
    }

    @Test
    public void countryChoiceWithoutTheListAsksForACountry() {
        UserModel.saveUserModel(app, new Gson().fromJson("{\"UserID\":\"u-1\"}", UserModel.class));
        openSignIn();
        // Stopping the server first makes the country list request fail, which gives the Fail to
        // connect toast.
        server.stop();
        UIUtils.showCountrySelectionDialog(activity, "Choose your country");
        idle();
        assertEquals("Fail to connect", ShadowToast.getTextOfLatestToast());

        CountrySelectionDialog dialog = (CountrySelectionDialog) activity.getSupportFragmentManager().findFragmentByTag("CountrySelectionDialog");
        dialog.cbCountries.setChecked(true);
        click(dialog.getView(), R.id.btnSubmit);
        // Submitting with the box checked but only the prompt available is refused with Select a
        // Country.
        assertEquals("Select a Country", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgotPasswordAsksForEmailThenShowsServerMessage() {
        server.addUser("ann@example.com", "secret", "Ann", 3);
        click(openSignIn(), R.id.tv_forgot_password);
        // The forgot-password link replaces the fragment in the container, so the screen is read
        // again from there.
        View screen = activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();

        click(screen, R.id.btn_submit);
        // An empty email is rejected before any request is sent.
        assertEquals("Please provide email", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.et_email_address, "ann@example.com");
        click(screen, R.id.btn_submit);
        assertEquals("Password reset instructions have been sent to ann@example.com", ShadowToast.getTextOfLatestToast());
    }
}
