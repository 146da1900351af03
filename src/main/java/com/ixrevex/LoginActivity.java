/*
 * Hosts the login and registration screens in one container, themed by the sport type saved in
 * shared preferences. onCreate chooses the theme, installs a custom action bar header tinted with
 * the theme's common colour, and shows RegisterFragment when the launching intent carries the
 * register key, otherwise LoginFragment. Activity results that return data are passed to the
 * tagged RegisterFragment's processImage. The application's current-activity reference is set in
 * onResume and cleared in onPause and onDestroy.
 */
package com.ixrevex;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.FacebookSdk;
import com.ixrevex.app.ApiConstants;
import com.ixrevex.app.PreferenceConstants;
import com.ixrevex.uiutils.UIUtils;

public class LoginActivity extends FragmentActivity {

    /**
     * Intent extra keys. Only the presence of SHOW_REGISTER_FRAGMENT is tested, never its value,
     * and any other extras lead to the login screen.
     */
    public static final String SHOW_LOGIN_FRAGMENT = "loginFragment";
    public static final String SHOW_REGISTER_FRAGMENT = "registerFragment";


    protected CricBattleApplication mMyApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mMyApp = (CricBattleApplication) this.getApplicationContext();

      SharedPreferences  mSharedPreferences = getSharedPreferences(PreferenceConstants.KEY_SPORTS_TYPE_PREFERENCE, MODE_PRIVATE);
        // Gives -1 when no sport was saved, which falls through to the cricket theme.
        int sportsType =  mSharedPreferences.getInt(PreferenceConstants.KEY_SPORTS_SELECTED_TYPE,-1);

        if(sportsType == ApiConstants.KEY_FOOTBALL){
            // The theme is set before setContentView, so the inflated views take it. The header
            // inflated below uses the application context, not this activity.
            setTheme(R.style.MyThemeFootball);
        }else if(sportsType == ApiConstants.KEY_KABADDI){
            setTheme(R.style.MyThemeKabaddi);
        }else {
            setTheme(R.style.MyThemeCricket);
        }
        setContentView(R.layout.activity_main);
        UIUtils.lockScreenOrientation(this);
        FacebookSdk.sdkInitialize(getApplicationContext());


        //customize action bar
        ActionBar bar = getActionBar();
        bar.setDisplayShowHomeEnabled(false);
        bar.setDisplayShowTitleEnabled(false);

        bar.setDisplayHomeAsUpEnabled(false);

        bar.setDisplayShowCustomEnabled(true);
        bar.setDisplayUseLogoEnabled(false);
        // add the custom view to the action bar
        LayoutInflater li =
                LayoutInflater.from(getApplicationContext());
        View view = li.inflate(R.layout.header, null);
        if (view != null) {
            RelativeLayout main_header = (RelativeLayout) view.findViewById(R.id.rl_main_header);
            if (main_header != null) {
                // The colour comes from a theme attribute of this activity, so it follows the
                // theme chosen above.
                main_header.setBackgroundColor(UIUtils.getAttrColor(this, R.attr.app_common_color));
            }
            ImageView iv_header_menu = (ImageView) view.findViewById(R.id.iv_header_menu);
            iv_header_menu.setVisibility(View.GONE);
            ActionBar.LayoutParams layoutP = new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT);


            bar.setCustomView(view, layoutP);
            bar.setCustomView(view);
        }


        if (getIntent().getExtras().containsKey(SHOW_REGISTER_FRAGMENT)) {
            // onActivityResult finds this fragment by the tag "RegisterFragment". The login
            // fragment is added without a tag.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, RegisterFragment.newInstance(), "RegisterFragment").commit();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, LoginFragment.newInstance()).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results carrying a data URI are forwarded. They are also dropped if the register
        // fragment is not currently added.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null && data.getData() != null) {
                RegisterFragment registerFragment = (RegisterFragment) getSupportFragmentManager().findFragmentByTag("RegisterFragment");
                if (registerFragment != null) {
                    registerFragment.processImage(data);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // Registers this activity with the application before the superclass resume runs.
        mMyApp.setCurrentActivity(this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        clearReferences();
        super.onDestroy();
    }

    /**
     * Clears the application's reference only if it still points at this activity, so another
     * activity that has already resumed keeps its entry.
     */
    private void clearReferences(){
        Activity currActivity = mMyApp.getCurrentActivity();
        if (this.equals(currActivity))
            mMyApp.setCurrentActivity(null);
    }

    @Override
    protected void onPause() {
        clearReferences();
        super.onPause();
    }
}
