/*
 * Opens the app: starts crash reporting, applies a theme chosen from the stored sports type, then
 * either shows the splash fragment or, when a user is already stored, opens the web home activity
 * in a cleared task. With no stored user it may start a background app version check whose result
 * stores the installed version or shows an upgrade dialog. The activity registers itself as the
 * application's current activity in onResume and removes itself in onPause and onDestroy.
 */
package com.ixrevex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.crashlytics.android.Crashlytics;
import com.ixrevex.app.ApiConstants;
import com.ixrevex.app.AppVersionModel;
import com.ixrevex.app.PreferenceConstants;
import com.ixrevex.app.UserModel;
import com.ixrevex.uiutils.UIUtils;
import com.ixrevex.web.CricBattleWebActivity;

import io.fabric.sdk.android.Fabric;

public class MainActivity extends FragmentActivity {

    protected CricBattleApplication mMyApp;
    private AsyncTask<Void, Void, Void> mDoCheckAppVer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cast assumes the application object is a CricBattleApplication.
        mMyApp = (CricBattleApplication) this.getApplicationContext();

        Fabric.with(this, new Crashlytics());

        /* setting theme as per the selected sports type */
        SharedPreferences sharedPreferences = getSharedPreferences(PreferenceConstants.KEY_SPORTS_TYPE_PREFERENCE, Context.MODE_PRIVATE);
        // -1 when no sport has been stored, which falls through to the cricket theme.
        int sportsType = sharedPreferences.getInt(PreferenceConstants.KEY_SPORTS_SELECTED_TYPE, -1);
        if (sportsType == ApiConstants.KEY_FOOTBALL) {
            // setTheme comes before setContentView, so the inflated views take this theme.
            setTheme(R.style.MyThemeFootball);
        } else if (sportsType == ApiConstants.KEY_KABADDI) {
            setTheme(R.style.MyThemeKabaddi);
        } else {
            setTheme(R.style.MyThemeCricket);
        }
        setContentView(R.layout.activity_main);

        UIUtils.lockScreenOrientation(this);

        UserModel userModel = UserModel.getUserModel(this.getApplicationContext());

        // No stored user: check the version if UIUtils says it is needed, then show the splash
        // screen.
        if (userModel == null) {
            // login data is not available

            if (UIUtils.checkAppReqToUpdate(MainActivity.this)) {
                mDoCheckAppVer = new DoCheckAppVersion().execute();
            }

            // On recreation the fragment manager restores the existing fragment, so it is replaced
            // only on a first start.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, SplashFragment.newInstance())
                        .commit();
            }
        } else {
            // A stored user skips the login flow; the flags in startHomeActivity clear this
            // activity's task.
            startHomeActivity(this.getApplicationContext());
        }
    }

    @Override
    protected void onPause() {
        // A running version check is cancelled on pause; onPostExecute also checks isCancelled.
        clearReferences();
        super.onPause();

        if (mDoCheckAppVer != null && mDoCheckAppVer.getStatus() == AsyncTask.Status.RUNNING) {
            mDoCheckAppVer.cancel(true);
        }
    }

    /**
     * NEW_TASK lets callers pass an application context, and CLEAR_TASK clears the existing task,
     * so Back cannot return to the login screens.
     */
    public static void startHomeActivity(Context context) {
        Intent intent = new Intent(context, CricBattleWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void startMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }


    @Override
    protected void onResume() {
        mMyApp.setCurrentActivity(this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        clearReferences();
        super.onDestroy();
    }

    private void clearReferences() {
        // Clears the application's reference only if it still points here, so an activity that
        // registered later is left in place.
        if (this.equals(mMyApp.getCurrentActivity()))
            mMyApp.setCurrentActivity(null);
    }

    /**
     * Runs the version check off the UI thread; on error code 0 it clears the check flag, stores
     * the installed versionName and clears the stored error message, otherwise it stores and shows
     * the upgrade message; a null result changes nothing.
     */
    public class DoCheckAppVersion extends AsyncTask<Void, Void, Void> {
        AppVersionModel.AppVersionResponseModel resultModel;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {


            resultModel = AppVersionModel.checkAppVersion(MainActivity.this);


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            UIUtils.hideProgressDialogBox(this);
            if (!isCancelled()) {
                if (resultModel != null) {
                    if (resultModel.getD().getErrorCode() == 0) {
                        AppVersionModel.setCheckAppVer(MainActivity.this, false);
                        try {
                            // The check flag is already set to false, so if reading the package
                            // info throws, the version is not stored and the exception is ignored.
                            PackageInfo pInfo = MainActivity.this.getPackageManager().getPackageInfo(MainActivity.this.getPackageName(), 0);
                            String version = pInfo.versionName;
                            AppVersionModel.setStoredAppVerson(MainActivity.this, version);
                            AppVersionModel.setStoreAppStoreErrorMsg(MainActivity.this, null);
                        } catch (Exception ex) {
                        }

                    } else {
                        AppVersionModel.setStoreAppStoreErrorMsg(MainActivity.this, resultModel.getD().getMessage());
                        UIUtils.showUpgradeDialog(MainActivity.this, resultModel.getD().getMessage());
                    }
                }
            }
        }
    }

}
