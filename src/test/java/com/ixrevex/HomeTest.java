/*
 * Drives CricBattleWebActivity under Robolectric with a saved user whose mobile site URL is SITE.
 * It checks the URL the WebView loads, the sport switch with its recreate, and each header-menu
 * item. The menu is opened with the header's menu icon, and an item in the latest AlertDialog is
 * chosen by position, so positions 0, 1 and 2 must stay in step with the activity's menu titles.
 */
package com.ixrevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrevex.app.ApiConstants;
import com.ixrevex.app.UserModel;
import com.ixrevex.uiutils.UIUtils;
import com.ixrevex.web.CricBattleWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

public class HomeTest extends AppTestCase {

    private static final String SITE = "http://games-portal.example/Mobile/";

    @Before
    public void saveUser() {
        // Gson fills the user from the JSON field names UserID, UID and SiteURLS.MobileSiteUrl;
        // saving it before each test makes SITE the page when the intent has no URL.
        UserModel.saveUserModel(app, new Gson().fromJson(
                "{\"UserID\":\"1001\",\"UID\":\"u1\",\"SiteURLS\":{\"MobileSiteUrl\":\"" + SITE + "\"}}", UserModel.class));
    }

    private ActivityController<CricBattleWebActivity> openHome(Intent intent) {
        // setup() moves the activity through create, start and resume and makes it visible; idle()
        // then drains what was posted.
        ActivityController<CricBattleWebActivity> controller = Robolectric.buildActivity(CricBattleWebActivity.class, intent).setup();
        idle();
        return controller;
    }

    private View header(CricBattleWebActivity activity) {
        // The header is the action bar's custom view, not part of the content view, so it is
        // looked up here.
        return activity.getActionBar().getCustomView();
    }

    private void chooseFromMenu(CricBattleWebActivity activity, int item) {
        click(header(activity), R.id.iv_header_menu);
        // The latest dialog is the menu that the click just opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    private static String loadedUrl(WebView webView) {
        // Robolectric records the last loadUrl call, which carries the final URL with the embed
        // params.
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void savedUserOpensHomeWhichLoadsTheUsersSiteAndRegistersTheDevice() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // With a user saved, MainActivity is expected to start the home activity; that home
        // activity is then built separately with a null intent.
        assertEquals(CricBattleWebActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        CricBattleWebActivity activity = openHome(null).get();
        // SITE has no query, so the params follow a ?.
        assertEquals(SITE + "?" + UIUtils.getWebViewEmbedParams(activity), loadedUrl(activity.findViewById(R.id.wv_home)));
        assertEquals(RegistrationIntentService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void pageFromIntentWinsAndProductionHostIsTheFallback() {
        Intent intent = new Intent(app, CricBattleWebActivity.class).putExtra(ApiConstants.EXTRA_WEB_URL, "http://games-portal.example/news?id=4");
        CricBattleWebActivity activity = openHome(intent).get();
        // This URL already has ?id=4, so the params are expected after an &.
        assertEquals("http://games-portal.example/news?id=4&" + UIUtils.getWebViewEmbedParams(activity), loadedUrl(activity.findViewById(R.id.wv_home)));

        // With neither a saved user nor an intent URL, the page falls back to PRODUCTION_HOST.
        UserModel.removeUserModel(app);
        activity = openHome(null).get();
        assertEquals(ApiConstants.PRODUCTION_HOST + "?" + UIUtils.getWebViewEmbedParams(activity), loadedUrl(activity.findViewById(R.id.wv_home)));
    }

    @Test
    public void choosingFootballStoresItAndRecreatesWithItsTheme() {
        ActivityController<CricBattleWebActivity> controller = openHome(null);
        CricBattleWebActivity cricket = controller.get();
        int cricketColor = UIUtils.getAttrColor(cricket, R.attr.app_common_color);

        ((Spinner) header(cricket).findViewById(R.id.spin_menu)).setSelection(1);
        // The selection reaches onItemSelected, which commits KEY_FOOTBALL and calls recreate;
        // idle lets the recreate finish.
        idle();

        // Reads the stored choice by its literal file and key names rather than through the
        // constants.
        assertEquals(ApiConstants.KEY_FOOTBALL, app.getSharedPreferences("sportsTypePreference", Context.MODE_PRIVATE).getInt("sportsTypeSelected", -1));
        CricBattleWebActivity football = controller.get();
        // After the recreate the controller holds a new instance, hence assertNotSame.
        assertNotSame(cricket, football);
        // The recreated activity's theme gives a different app_common_color than cricket's.
        assertTrue(cricketColor != UIUtils.getAttrColor(football, R.attr.app_common_color));
        assertEquals("Football", ((Spinner) header(football).findViewById(R.id.spin_menu)).getSelectedItem());
        // The reloaded page's embed params must include STID=1 for the new sport.
        assertTrue(loadedUrl(football.findViewById(R.id.wv_home)).contains("STID=1"));
    }

    @Test
    public void termsPageAndBackRestoreTheHeader() {
        CricBattleWebActivity activity = openHome(null).get();
        chooseFromMenu(activity, 0);

        TermsConditionsFragment terms = (TermsConditionsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // The terms page loads TERMS_CONDITIONS_URL with a query appended.
        assertTrue(loadedUrl(terms.getView().findViewById(R.id.wv_main)).startsWith(ApiConstants.TERMS_CONDITIONS_URL + "?"));
        View header = header(activity);
        assertEquals(activity.getString(R.string.terms_conditions_page_title), ((TextView) header.findViewById(R.id.tv_header_title)).getText().toString());
        assertEquals(View.VISIBLE, header.findViewById(R.id.iv_header_back).getVisibility());

        // Back pops the only back-stack entry, and the activity's listener then restores the home
        // header.
        click(header, R.id.iv_header_back);
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.container));
        assertEquals(View.GONE, header.findViewById(R.id.iv_header_back).getVisibility());
        assertEquals(View.VISIBLE, header.findViewById(R.id.iv_header_menu).getVisibility());
        assertEquals(View.VISIBLE, header.findViewById(R.id.spin_menu).getVisibility());
    }

    @Test
    public void shareShowsTheChooser() {
        CricBattleWebActivity activity = openHome(null).get();
        chooseFromMenu(activity, 1);

        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Share Via", shadowOf(chooser).getTitle().toString());
        assertTrue(chooser.isShowing());

        // Finds the Google+ row by its label, so the check doesn't depend on the order of the
        // chooser's items.
        shadowOf(chooser).clickOnItem(Arrays.asList(shadowOf(chooser).getItems()).indexOf("Google+"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Choosing it starts a VIEW intent whose data contains the referral URL.
        assertTrue(view.getDataString().contains(UIUtils.getReferalUrl(activity)));
    }

    @Test
    public void logoutClearsUserAndStartsMain() {
        CricBattleWebActivity activity = openHome(null).get();
        chooseFromMenu(activity, 2);

        // Logout must remove the stored user as well as start MainActivity.
        assertNull(UserModel.getUserModel(app));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
