/*
 * Static Android UI helpers: a network check, a single progress dialog, image loader setup, theme
 * and resource lookups, an app-update check, preference flags, web view query parameters and a
 * share chooser. Static fields carry state between calls. progress holds the one progress dialog,
 * so each show dismisses the previous one; shareDialog holds the open share chooser, so opening a
 * new one closes it; displayOptions and animateFirstDisplayListener are built once and reused.
 * Sharing runs from setShareClick or shareClick, through the phone or tablet chooser, to one
 * per-target method that starts an Intent. initImageLoader must run before the image loader is
 * used with getDisplayOptions and getDisplayListener.
 */
package com.ixrevex.uiutils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.provider.Telephony;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.devspark.appmsg.AppMsg;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.ixrevex.CountrySelectionDialog;
import com.ixrevex.R;
import com.ixrevex.UpdateAppDialogFragment;
import com.ixrevex.app.ApiConstants;
import com.ixrevex.app.AppVersionModel;
import com.ixrevex.app.CustomFontProgressDialog;
import com.ixrevex.app.PreferenceConstants;
import com.ixrevex.app.UserModel;
import com.ixrevex.uiutils.MyTracker.LinkEvent;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UIUtils {
    public static final String WHATSAPP_PACKAGE = "com.whatsapp";
    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    private static final String TWITTER_PACKAGE = "com.twitter.android";
    /**
     * These label constants serve both as the chooser item text and as the switch cases in the
     * click listeners, so changing one changes both. They must stay compile-time constants for the
     * string switch to compile.
     */
    private static final String message = "Message";
    private static final String whatsapp = "WhatsApp";
    private static final String mail = "Mail";
    private static final String google = "Google+";
    private static final String facebook = "Facebook";
    private static final String twitter = "Twitter";
    private static final String others = "Other Sharing Options";
    /**
     * Created lazily by getDisplayOptions and then shared by every caller, so a change here
     * affects every image shown with these options.
     */
    private static DisplayImageOptions displayOptions; // required for caching
    private static AnimateFirstDisplayListener animateFirstDisplayListener; // tracks images already displayed
    /**
     * Weak reference to the progress dialog currently shown. If the dialog is otherwise
     * unreferenced it can be collected, which is why every reader checks get() for null.
     */
    private static WeakReference<CustomFontProgressDialog> progress;
    /**
     * The share chooser that is currently open, or null. Its dismiss listener clears it, so
     * checkIfNeededToCloseShareDialog only ever dismisses a live chooser.
     */
    private static android.app.AlertDialog shareDialog;

    /**
     * Reports true only when there is an active network that is both available and connected. A
     * null context gives false without touching the system service.
     */
    public static boolean isConnected(Context context) {
        boolean connected = false;
        if (context != null) {
            ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
            connected = networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
        }
        return connected;
    }

    /**
     * Keeps at most one progress dialog on screen. Any earlier one is dismissed first, and a
     * failure while dismissing it is logged rather than thrown, so the new dialog still appears.
     * The asyncTask is stored on the dialog so that hideProgressDialogBox(asyncTask) can tell
     * which task owns it.
     */
    public static void showProgressDialogBox(Context ctx, String text, AsyncTask<Void, Void, Void> asyncTask) {
        // Hide any previous instance before showing a new one!
        if (progress != null) {
            try {
                ProgressDialog dialog = progress.get();

                if (dialog != null) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                Logger.dump(e);
            }
        }

        // The new dialog is reachable only through the weak reference. The null check below covers
        // the case where get() returns nothing.
        progress = new WeakReference<>(new CustomFontProgressDialog(ctx, text, asyncTask));

        CustomFontProgressDialog dialog = progress.get();

        if (dialog == null) {
            return;
        }

        // Not cancelable, so only a hide call can remove it, not the back key or an outside touch.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Dismisses the current progress dialog only if it belongs to the given task. When the caller
     * passes a task and the dialog also has one, a mismatch leaves the dialog up, so a finishing
     * task cannot close a dialog shown for a newer task. Passing null, or a dialog with no task,
     * dismisses it regardless. Any exception is swallowed, so calling this before any dialog was
     * shown does nothing.
     */
    public static void hideProgressDialogBox(AsyncTask<Void, Void, Void> asyncTask) {
        try {
            CustomFontProgressDialog dialog = progress.get();

            if (asyncTask != null && dialog.asyncTask != null) {
                if (asyncTask != dialog.asyncTask) {
                    return;
                }
            }

            if (dialog == null) {
                return;
            }

            dialog.dismiss();
        } catch (Exception ignored) {

        }
    }

    /**
     * Dismisses whatever progress dialog is current, whichever task it belongs to. Exceptions are
     * swallowed, so this is a no-op when nothing was ever shown.
     */
    public static void hideProgressDialogBox() {
        try {
            CustomFontProgressDialog dialog = progress.get();

            if (dialog == null) {
                return;
            }

            dialog.dismiss();
        } catch (Exception ignored) {

        }
    }


    /**
     * Multiplies by the display density and rounds to the nearest pixel: 16 dp at density 1.5
     * gives 24 px, and 10 dp at density 2.625 gives 26.25, which rounds to 26.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The loader runs below normal thread priority, keeps only one size of each image in the
     * memory cache, names disk cache files by MD5 hash, and processes the newest request first
     * (LIFO), which favours images the user has just scrolled to. ImageLoader needs this init
     * before its first display call.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs() // Remove for release app
                .build();

        // Initialize ImageLoader with configuration
        ImageLoader.getInstance().init(config);
    }

    /**
     * Lazily builds one options object. The app icon shows while loading and the error drawable
     * shows for an empty URI or a failed load. Images are cached in memory and on disk and scaled
     * to exactly the target size.
     */
    public static DisplayImageOptions getDisplayOptions() {
        if (displayOptions == null) {
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.app_icon) // resource or drawable
                    .showImageForEmptyUri(R.drawable.error) // resource or drawable
                    .showImageOnFail(R.drawable.error) // resource or drawable
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .build();
        }

        return displayOptions;
    }

    /**
     * Returns one shared listener. Its record of already-shown URIs is static anyway, so every
     * instance would share the same fade-once behaviour.
     */
    public static AnimateFirstDisplayListener getDisplayListener() {
        if (animateFirstDisplayListener == null) {
            animateFirstDisplayListener = new AnimateFirstDisplayListener();
        }

        return animateFirstDisplayListener;

    }

    @SuppressWarnings("deprecation")
    public static boolean isTablet(Context context) {
        // Masks out the screen size class and compares it to LARGE. Because XLARGE has a higher
        // value than LARGE, both large and xlarge screens count as tablets, while small and normal
        // screens do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Fixes tablets in landscape and phones in portrait. A null activity leaves the orientation
     * alone.
     */
    public static void lockScreenOrientation(FragmentActivity act) {
        if (act != null) {
            if (UIUtils.isTablet(act)) {
                act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Decides whether the app should ask for an update by comparing the stored version string with
     * the installed versionName. If the stored version exists and differs, for example stored 1.2
     * against installed 1.3, the stored error message is cleared, the check flag is set, and true
     * is returned without saving the new version. If the versions match, the saved flag is
     * returned; but when that flag is set and an error message is stored, the upgrade dialog is
     * shown and false is returned. With no stored version, the installed one is saved and the
     * saved flag is returned.
     */
    public static boolean checkAppReqToUpdate(FragmentActivity activity) {
        String appVer = AppVersionModel.getStoredAppVerson(activity);
        String appVerFromApp = null;
        boolean mIsNeedToUpdateApp = false;

        try {
            // If the package lookup fails, appVerFromApp stays null. A non-null stored version
            // then counts as different from it, so the method returns true.
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            appVerFromApp = pInfo.versionName;
        } catch (Exception ignored) {
        }

        if (appVer != null && !appVer.equals(appVerFromApp)) {
            AppVersionModel.setStoreAppStoreErrorMsg(activity, null);
            AppVersionModel.setCheckAppVer(activity, true);
            mIsNeedToUpdateApp = true;
        } else {
            mIsNeedToUpdateApp = AppVersionModel.checkAppVer(activity);

            if (appVer != null) {
                if (mIsNeedToUpdateApp && AppVersionModel.getStoreAppStoreErrorMsg(activity) != null) {
                    UIUtils.showUpgradeDialog(activity, AppVersionModel.getStoreAppStoreErrorMsg(activity));
                    return false;
                }
            } else {
                AppVersionModel.setStoredAppVerson(activity, appVerFromApp);
            }
        }

        return mIsNeedToUpdateApp;
    }

    /**
     * Shows the update dialog without a title and non-cancelable, so the user cannot dismiss it
     * with the back key or an outside touch. The tag lets the fragment manager find it later.
     */
    public static void showUpgradeDialog(FragmentActivity activity, String bodyMessage) {
        DialogFragment newFragment = UpdateAppDialogFragment.newInstance(bodyMessage);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        newFragment.setCancelable(false);
        newFragment.show(transaction, "UpdateAppDialogFragment");
    }

    /**
     * Same pattern as showUpgradeDialog, except that this dialog can be cancelled.
     */
    public static void showCountrySelectionDialog(FragmentActivity activity, String bodyMessage) {
        DialogFragment newFragment = CountrySelectionDialog.newInstance(bodyMessage);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        newFragment.setCancelable(true);
        newFragment.show(transaction, "CountrySelectionDialog");
    }

    @SuppressWarnings("deprecation")
    public static int getColor(Context context, int id) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            return ContextCompat.getColor(context, id);
        } else {
            return context.getResources().getColor(id);
        }
    }

    /**
     * resolveAttribute with resolveRefs true follows references down to the final value, and data
     * holds that value. For a color attribute this is the packed color int.
     */
    public static int getAttrColor(Context context, int attr) {
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, outValue, true);
        return outValue.data;
    }

    /**
     * Returns only the resource id the theme attribute resolves to, not the loaded drawable. Use
     * getAttrDrawable to get the drawable itself.
     */
    public static int getAttrDrawableId(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue.resourceId;
    }

    public static boolean isEmailValid(String email) {
        boolean isValid = false;

        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";

        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Reads one theme attribute through a TypedArray and recycles it right after reading. The
     * drawable is taken out before recycle because the array cannot be used after that call.
     */
    public static Drawable getAttrDrawable(Context context, int attr) {
        int[] attrs = new int[]{attr};
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs);
        Drawable drawableFromTheme = ta.getDrawable(0);
        ta.recycle();
        return drawableFromTheme;
    }

    @SuppressWarnings("deprecation")
    public static Drawable getDrawable(Context context, int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return context.getResources().getDrawable(id, context.getTheme());
        } else {
            return context.getResources().getDrawable(id);
        }
    }

    @SuppressWarnings("deprecation")
    public static void setBackgroundDrawable(View v, Drawable d) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackgroundDrawable(d);
        } else {
            v.setBackground(d);
        }
    }

    /**
     * Stores the flag in the league preference file with apply(), which writes asynchronously. A
     * getRefreshFantasyLeagues call right after still reads the new value from the in-memory
     * preferences.
     */
    public static void setRefreshFantasyLeagues(Context context, boolean isRefresh) {
        SharedPreferences prefs = context.getSharedPreferences(PreferenceConstants.KEY_LEAGUE_PREFERENCE, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(PreferenceConstants.KEY_REFRESH_FANTASY_LEAGUES, isRefresh).apply();
    }

    /**
     * Defaults to false when the flag was never written.
     */
    public static boolean getRefreshFantasyLeagues(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PreferenceConstants.KEY_LEAGUE_PREFERENCE, Context.MODE_PRIVATE);
        return prefs.getBoolean(PreferenceConstants.KEY_REFRESH_FANTASY_LEAGUES, false);
    }

    /**
     * Reads and writes the same PreferenceConstants.KEY_REFRESH_FANTASY_LEAGUES key as the league refresh pair, so these
     * methods and those share one boolean.
     */
    public static void setNotificationCount(Context context, boolean isRefresh) {
        SharedPreferences prefs = context.getSharedPreferences(PreferenceConstants.KEY_LEAGUE_PREFERENCE, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(PreferenceConstants.KEY_REFRESH_FANTASY_LEAGUES, isRefresh).apply();
    }

    public static boolean getNotificationCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PreferenceConstants.KEY_LEAGUE_PREFERENCE, Context.MODE_PRIVATE);
        return prefs.getBoolean(PreferenceConstants.KEY_REFRESH_FANTASY_LEAGUES, false);
    }

    /**
     * Stores one int id in the league preference file. getDynamicLinkIdToRefresh returns 0 when
     * none was saved, so 0 cannot be told apart from an unset id.
     */
    public static void setDynamicLinkIdToRefresh(Context context, int id) {
        SharedPreferences prefs = context.getSharedPreferences(PreferenceConstants.KEY_LEAGUE_PREFERENCE, Context.MODE_PRIVATE);
        prefs.edit().putInt(PreferenceConstants.KEY_DYNAMIC_LINK_ID_REFRESH, id).apply();
    }

    public static int getDynamicLinkIdToRefresh(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PreferenceConstants.KEY_LEAGUE_PREFERENCE, Context.MODE_PRIVATE);
        return prefs.getInt(PreferenceConstants.KEY_DYNAMIC_LINK_ID_REFRESH, 0);
    }

    /**
     * Builds a query string from up to four optional values in a fixed order, then always appends
     * DeviceTypeID=0 and DD=true. For example, android id abc, UID 42, sport type 1 and version
     * 2.0 give CID=abc&UID=42&STID=1&Version_ID=2.0&DeviceTypeID=0&DD=true. Each optional part
     * adds the ampersand only if params is already non-empty. A null context returns an empty
     * string.
     */
    public static String getWebViewEmbedParams(Context context) {
        String params = "";

        if (context != null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            if (androidId != null && !androidId.equals("")) {
                params = "CID=" + androidId;
            }

            UserModel userModel = UserModel.getUserModel(context);

            if (userModel != null) {
                if (userModel.getUID() != null && !userModel.getUID().equals("")) {
                    if (params.equals("")) {
                        params = params + "UID=" + userModel.getUID();
                    } else {
                        params = params + "&UID=" + userModel.getUID();
                    }
                }
            }

            SharedPreferences prefs = context.getSharedPreferences(PreferenceConstants.KEY_SPORTS_TYPE_PREFERENCE, Context.MODE_PRIVATE);
            // A value of -1 means no sport was chosen yet, and STID is left out.
            int sportsType = prefs.getInt(PreferenceConstants.KEY_SPORTS_SELECTED_TYPE, -1);

            if (sportsType != -1) {
                if (params.equals("")) {
                    params = params + "STID=" + sportsType;
                } else {
                    params = params + "&STID=" + sportsType;
                }
            }

            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                String appVerFromApp = pInfo.versionName;

                if (appVerFromApp != null && !appVerFromApp.equals("")) {
                    if (params.equals("")) {
                        params = params + "Version_ID=" + appVerFromApp;
                    } else {
                        params = params + "&Version_ID=" + appVerFromApp;
                    }
                }
            } catch (Exception ignored) {
            }

            // By this point params is never empty, because DeviceTypeID is always added here. That
            // is why DD is appended with a leading ampersand and no check.
            if (params.equals("")) {
                params = params + "DeviceTypeID=0";
            } else {
                params = params + "&DeviceTypeID=0";
            }

            params = params + "&DD=true";
        }

        return params;
    }

    /**
     * Maps the saved sport type to a display name. An unset value (-1) and any value not matching
     * the three ApiConstants keys all fall through to Cricket.
     */
    public static String getSportSelectedString(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PreferenceConstants.KEY_SPORTS_TYPE_PREFERENCE, Context.MODE_PRIVATE);

        if (prefs != null) {
            int sportType = prefs.getInt(PreferenceConstants.KEY_SPORTS_SELECTED_TYPE, -1);

            if (sportType == ApiConstants.KEY_CRICKET) return "Cricket";
            else if (sportType == ApiConstants.KEY_FOOTBALL) return "Football";
            else if (sportType == ApiConstants.KEY_KABADDI) return "Kabaddi";
            else if (sportType == -1) return "Cricket";
        }

        return "Cricket";
    }

    /**
     * Builds the download link used as the share URL for setShareClick. The utm_term branch runs
     * only when shortRefId is non-empty.
     */
    public static String getReferalUrl(FragmentActivity activity) {
        String shortRefId = "";
        String longUrl = "";

        if (!shortRefId.equals("")) {
            longUrl = " https://www.sportsapp.example/Download-Mobile-App.aspx";
            longUrl = longUrl + "?utm_term=" + "";
            longUrl = longUrl + "&utm_campaign=user_referral";
        } else {
            longUrl = " https://www.sportsapp.example/Download-Mobile-App.aspx";
            longUrl = longUrl + "?utm_campaign=user_referral";
        }

        return longUrl;
    }

    /**
     * Entry point for sharing the app link. The same URL is passed as both the original and the
     * short URL. With no view, it opens the tablet or phone chooser directly. With a view, it goes
     * through shareClick, which also records the Share Click event.
     */
    public static void setShareClick(final FragmentActivity activity, View view, final String mTrackName) {
        final String title = activity.getResources().getString(R.string.share_title);
        final String longUrl = getReferalUrl(activity);

        if (view == null) {
            if (isTablet(activity)) {
                shareTabletClick(activity, title, longUrl, longUrl, mTrackName);
            } else {
                sharePhoneClick(activity, title, longUrl, longUrl, mTrackName);
            }
        } else {
            shareClick(activity, view, title, longUrl, longUrl, mTrackName);
        }
    }

    /**
     * Records the click, then chooses between the tablet and phone chooser. The short URL is used
     * only if it is non-null, non-empty and not the literal text null; otherwise the original URL
     * takes its place, so the chooser always gets a usable second URL.
     */
    public static void shareClick(final FragmentActivity activity, View mShareImage,
                                  final String title, final String originalLiveDataURL, final String bitlyLiveDataUrl, final String mTrackName) {
        MyTracker.instance(activity).trackLink(new LinkEvent(
                mTrackName, "Share", "Click"));

        if (UIUtils.isTablet(activity)) {
            if (bitlyLiveDataUrl != null && !bitlyLiveDataUrl.equals("")
                    && !bitlyLiveDataUrl.equals("null"))
                shareTabletClick(activity, title, originalLiveDataURL,
                        bitlyLiveDataUrl, mTrackName);
            else
                shareTabletClick(activity, title, originalLiveDataURL,
                        originalLiveDataURL, mTrackName);
        } else {
            if (bitlyLiveDataUrl != null && !bitlyLiveDataUrl.equals("")
                    && !bitlyLiveDataUrl.equals("null"))
                sharePhoneClick(activity, title, originalLiveDataURL,
                        bitlyLiveDataUrl, mTrackName);
            else
                sharePhoneClick(activity, title, originalLiveDataURL,
                        originalLiveDataURL, mTrackName);
        }
    }

    /**
     * Phone chooser. Any open chooser is closed first, so at most one is on screen. Message is
     * always listed first, and WhatsApp appears only when an app with that package handles text
     * sharing.
     */
    private static void sharePhoneClick(final FragmentActivity activity,
                                        final String title, final String originalLiveDataURL, final String bitlyLiveDataUrl, final String mTrackName) {
        UIUtils.checkIfNeededToCloseShareDialog();
        ComponentName resolve = hadComponentApp(activity, UIUtils.WHATSAPP_PACKAGE);
        List<String> options = new ArrayList<>();
        options.add(message);

        if (resolve != null) {
            options.add(whatsapp);
        }

        options.add(mail);
        options.add(google);
        options.add(facebook);
        options.add(twitter);
        options.add(others);

        // The list is copied into an array that the click listener captures. Because the WhatsApp
        // item may be missing, positions shift, and the listener switches on the label text rather
        // than the index.
        final CharSequence[] items = options.toArray(new CharSequence[options.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Share Via");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Each case logs a tracking event and then starts the matching share method.
                // Facebook, WhatsApp, Mail, Google+ and Twitter receive the original URL, while
                // Other and Message receive the short URL.
                switch (items[item].toString()) {
                    case facebook:
                        MyTracker.instance(activity).trackLink(new LinkEvent(
                                mTrackName, "Share_Facebook", "Click"));
                        facebookShare(activity, title, originalLiveDataURL, " https://www.sportsapp.example/img/app_icon.png", mTrackName);
                        break;
                    case whatsapp:
                        MyTracker.instance(activity).trackLink(new LinkEvent(
                                mTrackName, "Share_WhatsApp", "Click"));
                        whatsappShare(activity, title, originalLiveDataURL);
                        break;
                    case mail:

                        MyTracker.instance(activity).trackLink(new LinkEvent(
                                mTrackName, "Share_Mail", "Click"));
                        mailShare(activity, title, originalLiveDataURL);
                        break;
                    case google:
                        MyTracker.instance(activity).trackLink(new LinkEvent(
                                mTrackName, "Share_Google", "Click"));
                        googleShare(activity, title, originalLiveDataURL, mTrackName);
                        break;
                    case twitter:
                        MyTracker.instance(activity).trackLink(new LinkEvent(
                                mTrackName, "Share_Twitter", "Click"));
                        tweeterShare(activity, title, originalLiveDataURL, " https://www.sportsapp.example/img/app_icon.png");
                        break;
                    case others:
                        MyTracker.instance(activity).trackLink(new LinkEvent(
                                mTrackName, "Share_Other", "Click"));
                        generalShare(activity, title, bitlyLiveDataUrl);
                        break;
                    case message:
                        MyTracker.instance(activity).trackLink(new LinkEvent(
                                mTrackName, "Share_SendMessage", "Click"));
                        messageShare(activity, title, bitlyLiveDataUrl);
                        break;
                }
            }
        });

        // Stored in the static field so that a later share or checkIfNeededToCloseShareDialog can
        // dismiss it. Tapping outside closes it.
        shareDialog = builder.create();
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog
                .setOnDismissListener(new DialogInterface.OnDismissListener() {

                    // Clears the field on every dismissal, whether the user picked an item, tapped
                    // outside, or another chooser replaced this one.
                    public void onDismiss(DialogInterface dialog) {
                        shareDialog = null;
                    }
                });
        shareDialog.show();
    }

    /**
     * Tablet chooser. It mirrors the phone one except that it has no Message entry, and its
     * Twitter case receives the short URL.
     */
    private static void shareTabletClick(final FragmentActivity activity,
                                         final String title, final String originalLiveDataURL, final String bitlyLiveDataUrl, final String mTrackName) {
        UIUtils.checkIfNeededToCloseShareDialog();
        ComponentName resolve = hadComponentApp(activity, UIUtils.WHATSAPP_PACKAGE);

        List<String> options = new ArrayList<>();

        if (resolve != null) {
            options.add(whatsapp);
        }

        options.add(mail);
        options.add(google);
        options.add(facebook);
        options.add(twitter);
        options.add(others);

        final CharSequence[] items = options.toArray(new CharSequence[options.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Share Via");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                switch (items[item].toString()) {
                    case facebook:
                        MyTracker.instance(activity).trackLink(new LinkEvent(
                                mTrackName, "Share_Facebook", "Click"));
                        facebookShare(activity, title, originalLiveDataURL, " https://www.sportsapp.example/img/app_icon.png", mTrackName);
                        break;
                    case whatsapp:
                        MyTracker.instance(activity).trackLink(new LinkEvent(
                                mTrackName, "Share_WhatsApp", "Click"));
                        whatsappShare(activity, title, originalLiveDataURL);
                        break;
                    case mail:
                        MyTracker.instance(activity).trackLink(new LinkEvent(
                                mTrackName, "Share_Mail", "Click"));
                        mailShare(activity, title, originalLiveDataURL);
                        break;
                    case google:
                        MyTracker.instance(activity).trackLink(new LinkEvent(
                                mTrackName, "Share_Google", "Click"));
                        googleShare(activity, title, originalLiveDataURL, mTrackName);
                        break;
                    case twitter:
                        MyTracker.instance(activity).trackLink(new LinkEvent(
                                mTrackName, "Share_Twitter", "Click"));
                        tweeterShare(activity, title, bitlyLiveDataUrl, " https://www.sportsapp.example/img/app_icon.png");
                        break;
                    case others:
                        MyTracker.instance(activity).trackLink(new LinkEvent(
                                mTrackName, "Share_Other", "Click"));
                        generalShare(activity, title, bitlyLiveDataUrl);
                        break;
                }
            }
        });

        shareDialog = builder.create();
        shareDialog
                .setOnDismissListener(new DialogInterface.OnDismissListener() {

                    public void onDismiss(DialogInterface dialog) {
                        shareDialog = null;
                    }
                });
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
    }

    /**
     * Always shows the system chooser for a plain-text send, with subject and text as extras, so
     * the user picks any app that accepts text.
     */
    public static void generalShare(FragmentActivity act, String subject, String text) {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
        act.startActivity(Intent.createChooser(emailIntent
                , act.getString(R.string.share)));
    }

    @SuppressLint("NewApi")
    private static void messageShare(FragmentActivity act, String subject, String text) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(act);

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);

            if (defaultSmsPackageName != null)//Can be null in case that there is no default, then the user would be able to choose any app that support this intent.
            {
                sendIntent.setPackage(defaultSmsPackageName);
            }

            try {
                act.startActivity(sendIntent);
            } catch (Exception ignored) {
                act.startActivity(Intent.createChooser(sendIntent, "Send message..."));
            }
        } else {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.putExtra("sms_body", text);
            sendIntent.setType("vnd.android-dir/mms-sms");

            try {
                act.startActivity(sendIntent);
            } catch (Exception ignored) {
                act.startActivity(Intent.createChooser(sendIntent, "Send message..."));
            }
        }
    }

    /**
     * Targets one mail compose activity by explicit class name. If that activity is not installed,
     * startActivity throws and the same intent is offered through a chooser.
     */
    public static void mailShare(FragmentActivity act, String subject,
                                 String text) {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);

        try {
            act.startActivity(emailIntent);
        } catch (Exception ignored) {
            act.startActivity(Intent.createChooser(emailIntent, "Send Mail..."));
        }
    }

    /**
     * Same as the three-argument mailShare, but it also fills the recipient field with the single
     * given address, wrapped in a one-element array as EXTRA_EMAIL expects.
     */
    public static void mailShare(FragmentActivity act, String subject,
                                 String text, String email) {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);

        try {
            act.startActivity(emailIntent);
        } catch (Exception ignored) {
            act.startActivity(Intent.createChooser(emailIntent, "Send Mail..."));
        }
    }

    /**
     * If the Facebook SDK's ShareDialog can show link content, the link is shared through it.
     * Otherwise a plain-text send goes straight to the installed Facebook app, and if that app is
     * absent, a web sharer page opens in the browser. The description and caption strings are
     * passed on but not read by publishFeedDialog.
     */
    public static void facebookShare(FragmentActivity act, String subject, String text, String imageURL, String mTrackName) {
        String description = act.getResources().getString(R.string.share_app_facebook_description);
        String caption = act.getResources().getString(R.string.share_app_facebook_caption);

        if (ShareDialog.canShow(ShareLinkContent.class)) {
            publishFeedDialog(act, subject, text, caption, description, " https://www.sportsapp.example/img/app_icon.png", mTrackName);
        } else {
            Intent facebookIntent = new Intent(android.content.Intent.ACTION_SEND);
            facebookIntent.setType("text/plain");
            ComponentName facebook = UIUtils.hadComponentApp(act, UIUtils.FACEBOOK_PACKAGE);
            facebookIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
            facebookIntent
                    .putExtra(android.content.Intent.EXTRA_TEXT, text);

            // start the selected facebook app
            if (facebook != null) {
                facebookIntent.setComponent(facebook);
                act.startActivity(facebookIntent);
            } else
                act.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://m.facebook.com/sharer.php?u="
                                + imageURL + "&t=" + subject)));
        }
    }

    /**
     * Queries every activity that handles a plain-text send and returns the component of the first
     * one whose package name equals appName exactly, or null if none does. The share methods use a
     * null result to decide on a fallback.
     */
    public static ComponentName hadComponentApp(FragmentActivity activity, String appName) {
        final PackageManager pm = activity.getPackageManager();
        Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);

        for (int i = 0; i < resInfo.size(); i++) {
            ResolveInfo ri = resInfo.get(i);

            if (ri.activityInfo.packageName.equals(appName)) {
                sendIntent.setComponent(new ComponentName(
                        ri.activityInfo.packageName, ri.activityInfo.name));
                return sendIntent.getComponent();
            }
        }

        return null;
    }

    /**
     * Only text, parsed as the link URL, and subject, used as the title, go into the content. Any
     * exception is swallowed, so a failed share simply shows nothing.
     */
    private static void publishFeedDialog(FragmentActivity act, String subject, String text,
                                          String caption, String description, String image, String mTrackName) {
        try {
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(text))
                    .setContentTitle(subject)
                    .build();

            new ShareDialog(act).show(content);
        } catch (Exception ignored) {

        }
    }

    /**
     * Sends the subject and text straight to the WhatsApp package when it handles text sharing.
     * Otherwise it only shows a short toast and starts nothing.
     */
    public static void whatsappShare(FragmentActivity act, String subject, String text) {
        Intent whatsappIntent = new Intent(android.content.Intent.ACTION_SEND);
        whatsappIntent.setType("text/plain");
        ComponentName whatsapp = UIUtils.hadComponentApp(act, UIUtils.WHATSAPP_PACKAGE);
        whatsappIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        whatsappIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);

        if (whatsapp != null) {
            whatsappIntent.setComponent(whatsapp);
            act.startActivity(whatsappIntent);
        } else
            Toast.makeText(act, "WhatsApp not installed...", Toast.LENGTH_SHORT).show();
    }

    /**
     * Looks through the plain-text send handlers for the Twitter package and sends the text to the
     * first match. When none is found, the text is appended to a web share address and opened in
     * the browser instead.
     */
    public static void tweeterShare(FragmentActivity act, String subject, String text, String image) {

        // Create the new Intent using the 'Send' action.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");

        // Look for the Twitter app among the activities handling the intent.
        ComponentName resolve = null;
        List<ResolveInfo> resInfo = act.getPackageManager().queryIntentActivities(share, 0);

        for (int i = 0; i < resInfo.size(); i++) {
            ResolveInfo ri = resInfo.get(i);
            if (ri.activityInfo.packageName.equals(TWITTER_PACKAGE)) {
                resolve = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
                break;
            }
        }

        share.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        share.putExtra(android.content.Intent.EXTRA_TEXT, text);

        if (resolve != null) {
            share.setComponent(resolve);
            act.startActivity(share);
        } else
            act.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://twitter.com/share?text=" + text)));
    }

    /**
     * Dismissing fires the chooser's dismiss listener, which sets shareDialog back to null.
     */
    public static void checkIfNeededToCloseShareDialog() {
        if (shareDialog != null)
            shareDialog.dismiss();
    }

    /**
     * Shows the message as an AppMsg banner in the info style over the given activity.
     */
    public static void showSnackbarMessageFromTop(FragmentActivity activity, String message) {
        AppMsg msg = AppMsg.makeText(activity, message, AppMsg.STYLE_INFO);
        msg.show();
    }

    /**
     * Opens a Google+ share page in the browser, with the text appended as the url parameter. The
     * subject and track name are not used.
     */
    public static void googleShare(FragmentActivity act, String subject, String text, String mTrackName) {
        act.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://plus.google.com/share?url=" + text)));
    }

    /**
     * Fades an image in only the first time its URI finishes loading with a bitmap. Later
     * completions of the same URI, such as cache hits when a list row is reused, appear without
     * animation.
     */
    public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static and synchronized, so all instances and loader threads share one record. Entries
         * are only ever added, and the list grows by one for each distinct URI displayed.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                // The cast assumes the loader was given an ImageView for this listener.
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // Runs a 500 ms fade-in, and the URI is recorded so that it will not fade
                    // again.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
