package com.ixrevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.ixrevex.app.UserModel;
import com.ixrevex.server.ServiceReplacement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class RegisterTest extends AppTestCase {

    private LoginActivity activity;

    /**
     * Returns the R.id.container view, and the form fields are looked up from it.
     */
    private View openRegistration() {
        activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class).putExtra(LoginActivity.SHOW_REGISTER_FRAGMENT, true)).setup().get();
        idle();
        return activity.findViewById(R.id.container);
    }

    /**
     * Found by the tag "RegisterFragment"; the tests read its countryList, mDoRegister and
     * mDoGoogleLogin directly.
     */
    private RegisterFragment fragment() {
        return (RegisterFragment) activity.getSupportFragmentManager().findFragmentByTag("RegisterFragment");
    }

    @Test
    public void registrationWithPhotoAndCountryLetsTheUserSignIn() throws Exception {
        View screen = openRegistration();
        Spinner countries = screen.findViewById(R.id.spin_select_country);
        // Position 0 is a "Select a Country" hint placed ahead of the countries, so the count is
        // countryList.size() + 1.
        assertEquals("Select a Country", countries.getItemAtPosition(0));
        assertEquals(fragment().countryList.size() + 1, countries.getCount());

        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(screen, R.id.btnChoseFile);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();
        assertEquals(Uri.fromFile(photo).toString(), ((TextView) screen.findViewById(R.id.tvChoseFile)).getText().toString());

        type(screen, R.id.edtTitle, "Dee");
        type(screen, R.id.et_email_address, "dee@example.com");
        type(screen, R.id.et_password, "secret");
        // Because of the hint at position 0, spinner position last maps to countryList.get(last -
        // 1). That entry is the country the server must store.
        int last = countries.getCount() - 1;
        countries.setSelection(last);
        click(screen, R.id.btn_register);

        assertEquals("Registration successful. Please sign in as dee@example.com", ShadowToast.getTextOfLatestToast());
        ServiceReplacement.User user = server.findUser("dee@example.com");
        assertEquals(fragment().countryList.get(last - 1).getCountryId(), user.getCountryId());
        assertTrue(user.hasPhoto());

        UserModel credentials = new UserModel();
        credentials.setUserName("dee@example.com");
        credentials.setUserPassword("secret");
        // The test takes error code 0 from doLogin with the same email and password as a
        // successful sign-in.
        assertEquals(0, credentials.doLogin(app).getResponseBody().getErrorCode());
    }

    @Test
    public void missingNameIsRefused() {
        View screen = openRegistration();
        type(screen, R.id.et_email_address, "dee@example.com");
        click(screen, R.id.btn_register);

        // With no name, the toast "provide valid name" appears and mDoRegister stays null.
        assertEquals("provide valid name", ShadowToast.getTextOfLatestToast());
        assertNull(fragment().mDoRegister);
    }

    @Test
    public void newGoogleUserIsSavedAndAskedForCountry() {
        click(openRegistration(), R.id.btn_google_signin);

        Intent signInScreen = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Extras are what the GoogleSignInApi stub reads. A non-null EXTRA_ID makes the result
        // succeed, and with no photo extra the account's photo Uri is null.
        shadowOf(activity).receiveResult(signInScreen, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignInApi.EXTRA_ID, "g-42")
                .putExtra(GoogleSignInApi.EXTRA_EMAIL, "eve@example.com")
                .putExtra(GoogleSignInApi.EXTRA_DISPLAY_NAME, "Eve"));
        idle();

        // A new Google user gets a CountrySelectionDialog, and the saved UserModel takes the ID
        // the server gave "g-42".
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("CountrySelectionDialog"));
        assertEquals(server.findUser("g-42").getId(), UserModel.getUserModel(app).getUserID());
    }

    @Test
    public void googleAnswerWithoutAccountDoesNothing() {
        click(openRegistration(), R.id.btn_google_signin);

        // RESULT_CANCELED with null data gets no sign-in result from the stub. The test expects no
        // Google login request and no saved user.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        idle();

        assertNull(fragment().mDoGoogleLogin);
        assertNull(UserModel.getUserModel(app));
    }
}
