/*
 * Shows the home screen. On create it picks a theme from the stored sport, builds a custom
 * action-bar header, loads a site URL into the WebView and starts RegistrationIntentService.
 * Choosing another sport in the header spinner stores it and recreates the activity, so onCreate
 * runs again with the new theme. The header menu opens the terms in a back-stacked fragment,
 * shares, or logs out, and the home header returns when the back stack empties. The application's
 * current-activity reference points here from onResume until onPause or onDestroy.
 */
package com.ixrevex.web;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixrevex.CricBattleApplication;
import com.ixrevex.MainActivity;
import com.ixrevex.MenuListAdapter;
import com.ixrevex.R;
import com.ixrevex.RegistrationIntentService;
import com.ixrevex.SpinnerAdapter;
import com.ixrevex.TermsConditionsFragment;
import com.ixrevex.app.ApiConstants;
import com.ixrevex.app.PreferenceConstants;
import com.ixrevex.app.UserModel;
import com.ixrevex.uiutils.UIUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Home screen: the site in a WebView under the app's header, with the sport spinner and the menu.
 */
public class CricBattleWebActivity extends FragmentActivity {

    /**
     * Indexed by spinner position in step with SPORTS_NAMES, so position 1 ("Football") maps to
     * KEY_FOOTBALL.
     */
    private static final int[] SPORTS_TYPES = {ApiConstants.KEY_CRICKET, ApiConstants.KEY_FOOTBALL, ApiConstants.KEY_KABADDI};
    private static final String[] SPORTS_NAMES = {"Cricket", "Football", "Kabaddi"};

    protected CricBattleApplication mMyApp;
    private View mHeaderView;
    /**
     * Passed to the share helper as the name of this screen.
     */
    private String mTrackName = "HomeView";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mMyApp = (CricBattleApplication) this.getApplicationContext();

        final SharedPreferences sharedPreferences = getSharedPreferences(PreferenceConstants.KEY_SPORTS_TYPE_PREFERENCE, MODE_PRIVATE);
        // -1 means no sport has been stored yet.
        int sportsType = sharedPreferences.getInt(PreferenceConstants.KEY_SPORTS_SELECTED_TYPE, -1);
        // setTheme has to run before setContentView so the layout inflates with the sport's
        // attributes; -1 or any unknown value falls back to the cricket theme.
        if (sportsType == ApiConstants.KEY_FOOTBALL) {
            setTheme(R.style.MyThemeFootball);
        } else if (sportsType == ApiConstants.KEY_KABADDI) {
            setTheme(R.style.MyThemeKabaddi);
        } else {
            setTheme(R.style.MyThemeCricket);
        }
        setContentView(R.layout.activity_web);
        UIUtils.lockScreenOrientation(this);

        ActionBar bar = getActionBar();
        bar.setDisplayShowHomeEnabled(false);
        bar.setDisplayShowTitleEnabled(false);
        bar.setDisplayHomeAsUpEnabled(false);
        bar.setDisplayShowCustomEnabled(true);
        bar.setDisplayUseLogoEnabled(false);
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.header, null);
        // Reads app_common_color from the theme just set, so the header colour follows the chosen
        // sport.
        mHeaderView.findViewById(R.id.rl_main_header).setBackgroundColor(UIUtils.getAttrColor(this, R.attr.app_common_color));
        bar.setCustomView(mHeaderView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));

        final Spinner spinMenu = (Spinner) mHeaderView.findViewById(R.id.spin_menu);
        final ArrayList<String> sports = new ArrayList<String>(Arrays.asList(SPORTS_NAMES));
        spinMenu.setAdapter(new SpinnerAdapter(this, sports, 0));
        spinMenu.setSelection(sports.indexOf(UIUtils.getSportSelectedString(this)));
        spinMenu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner also reports its initial selection, including on the recreated
                // activity; comparing with the stored sport stops that report from recreating
                // again and again.
                if (!sports.get(position).equals(UIUtils.getSportSelectedString(CricBattleWebActivity.this))) {
                    // commit() writes synchronously, so the recreated activity's onCreate reads
                    // the new value; position 1 stores KEY_FOOTBALL.
                    sharedPreferences.edit().putInt(PreferenceConstants.KEY_SPORTS_SELECTED_TYPE, SPORTS_TYPES[position]).commit();
                    recreate();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mHeaderView.findViewById(R.id.iv_header_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });
        mHeaderView.findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Screens put on the back stack may change the header; once the last entry pops, the
        // header is reset to the home state.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    showHomeHeader();
                }
            }
        });
        // Sets the starting header state, since the listener above fires only on back-stack
        // changes.
        showHomeHeader();

        WebView webView = (WebView) findViewById(R.id.wv_home);
        // Picks the URL in order: an explicit intent extra, then the saved user's mobile site URL,
        // then PRODUCTION_HOST.
        String url = getIntent().getStringExtra(ApiConstants.EXTRA_WEB_URL);
        if (TextUtils.isEmpty(url)) {
            UserModel userModel = UserModel.getUserModel(this);
            if (userModel != null && userModel.getSiteURLS() != null && !TextUtils.isEmpty(userModel.getSiteURLS().getMobileSiteUrl())) {
                url = userModel.getSiteURLS().getMobileSiteUrl();
            } else {
                url = ApiConstants.PRODUCTION_HOST;
            }
        }
        String urlParam = UIUtils.getWebViewEmbedParams(this);
        if (urlParam != null && !urlParam.equals("")) {
            if (url.contains("?")) {
                url = url + "&" + urlParam;
            } else {
                url = url + "?" + urlParam;
            }
        }
        webView.loadUrl(url);

        // Runs on every create, including each recreate after a sport change.
        startService(new Intent(this, RegistrationIntentService.class));
    }

    private void showHomeHeader() {
        ((TextView) mHeaderView.findViewById(R.id.tv_header_title)).setText(R.string.app_name);
        mHeaderView.findViewById(R.id.iv_header_back).setVisibility(View.GONE);
        mHeaderView.findViewById(R.id.iv_header_menu).setVisibility(View.VISIBLE);
        mHeaderView.findViewById(R.id.spin_menu).setVisibility(View.VISIBLE);
    }

    private void showMenu() {
        // Positions here match the which values handled below: 0 opens the terms, 1 shares, and
        // any other position logs out.
        String[] titles = {"Terms & Conditions", "Share", "Logout"};
        int[] icons = {android.R.drawable.ic_menu_info_details, android.R.drawable.ic_menu_share, android.R.drawable.ic_lock_power_off};
        new AlertDialog.Builder(this)
                .setAdapter(new MenuListAdapter(this, titles, icons), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // Added to the back stack so back pops to the home page and the
                            // back-stack listener restores the header.
                            getSupportFragmentManager().beginTransaction().replace(R.id.container, TermsConditionsFragment.newInstance()).addToBackStack(null).commit();
                        } else if (which == 1) {
                            UIUtils.setShareClick(CricBattleWebActivity.this, null, mTrackName);
                        } else {
                            // The saved user is removed before MainActivity starts.
                            UserModel.removeUserModel(CricBattleWebActivity.this);
                            MainActivity.startMainActivity(CricBattleWebActivity.this);
                        }
                    }
                })
                .show();
    }

    @Override
    protected void onResume() {
        // Registers as the current activity before the superclass resume runs.
        mMyApp.setCurrentActivity(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        clearReferences();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        clearReferences();
        super.onDestroy();
    }

    private void clearReferences() {
        Activity currActivity = mMyApp.getCurrentActivity();
        // Clears the reference only if it still points at this activity, so a newer activity that
        // already registered itself is not cleared by this one's later pause or destroy.
        if (this.equals(currActivity))
            mMyApp.setCurrentActivity(null);
    }
}
