/*
 * Launches MainActivity and checks its walkthrough pager and indicator, plus the register and
 * sign-in buttons. Each button's Intent is fed into a new LoginActivity to see which fragment it
 * shows. The other two tests set the fake server's minimum version before launch. They check that
 * the UpdateAppDialogFragment appears, what it says and where its upgrade button leads, and that
 * it does not appear when the version is supported.
 */
package com.ixrevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrevex.app.ApiConstants;
import com.ixrevex.app.AppVersionModel;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashTest extends AppTestCase {

    /**
     * setup() takes the activity through its start-up lifecycle, then idle() is called before the
     * activity is returned.
     */
    private MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    @Test
    public void splashShowsWalkthroughAndOpensSignInAndRegistration() {
        MainActivity activity = launch();

        ViewPager pager = activity.findViewById(R.id.pager_walkthrough);
        // The walkthrough has exactly one page, and that page's image view must hold a drawable.
        assertEquals(1, pager.getAdapter().getCount());
        assertNotNull(((ImageView) pager.findViewById(R.id.image_view)).getDrawable());
        assertNotNull((CirclePageIndicator) activity.findViewById(R.id.indicator));

        // The Intent started by each button is replayed into a fresh LoginActivity: register must
        // show RegisterFragment and sign-in must show LoginFragment in R.id.container.
        activity.findViewById(R.id.btn_register).performClick();
        Intent register = shadowOf(activity).getNextStartedActivity();
        LoginActivity registerScreen = Robolectric.buildActivity(LoginActivity.class, register).setup().get();
        idle();
        assertTrue(registerScreen.getSupportFragmentManager().findFragmentById(R.id.container) instanceof RegisterFragment);

        activity.findViewById(R.id.btn_signIn).performClick();
        Intent signIn = shadowOf(activity).getNextStartedActivity();
        LoginActivity signInScreen = Robolectric.buildActivity(LoginActivity.class, signIn).setup().get();
        idle();
        assertTrue(signInScreen.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoginFragment);
    }

    @Test
    public void versionBelowServerMinimumShowsUpgradeDialog() {
        // With minimum 5.8 the dialog must show, and its message must name 5.8 and equal
        // AppVersionModel.getStoreAppStoreErrorMsg.
        server.setMinimumVersion("5.8");
        MainActivity activity = launch();

        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("UpdateAppDialogFragment");
        String message = ((TextView) dialog.getView().findViewById(R.id.tv_msg)).getText().toString();
        assertTrue(message.contains("5.8"));
        assertEquals(message, AppVersionModel.getStoreAppStoreErrorMsg(activity));

        // The upgrade button must start ACTION_VIEW on ApiConstants.getAppUpdateUrl, and that URL
        // must be https.
        click(dialog.getView(), R.id.btn_upgrade);
        Intent upgrade = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, upgrade.getAction());
        assertEquals(ApiConstants.getAppUpdateUrl(activity), upgrade.getDataString());
        assertEquals("https", upgrade.getData().getScheme());
    }

    @Test
    public void supportedVersionIsCheckedOnce() {
        MainActivity activity = launch();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("UpdateAppDialogFragment"));
        // After a launch with a supported version, checkAppVer returns false.
        assertFalse(AppVersionModel.checkAppVer(activity));

        // Raising the minimum to 9.0 after the first launch still shows no dialog on the second
        // launch, so the check made at the first launch is not repeated.
        server.setMinimumVersion("9.0");
        MainActivity again = launch();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("UpdateAppDialogFragment"));
    }
}
