/*
 * Holds the server endpoints, the request action names, the request and preference key strings,
 * and the sort, sport and error codes shared by the request code, and builds the URLs that depend
 * on runtime state. The static IS_TEST_SERVER flag switches both getUrl and getHubUrl between two
 * fixed endpoints. getHubUrl also prefers a hub address taken from the stored user model over the
 * production constant. getAppUpdateUrl appends query parameters for the installed version, the
 * device and, when one is stored, the user to the download page address.
 */
package com.ixrevex.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Has only static members, so callers use it without an instance.
 */
public class ApiConstants {

    /**
     * App Download / Update Url
     */
    public static final String APP_UPDATE_URL = "https://games-portal.example/Download-Mobile-App.aspx";
    /**
     * Address strings are used exactly as written, and getAppUpdateUrl appends a query string
     * directly to APP_UPDATE_URL.
     */
    public static final String APP_ICON_URL = " https://games-portal.example/img/app_icon.png";
    public static final String HUB_PRODUCTION_URL = " https://games-portal.example/SignalR/Hubs";
    public static final String HUB_TEST_URL = "http://games-portal.example/SignalR/Hubs";
    public static final String PRODUCTION_HOST = " https://games-portal.example/";
    public static final String TERMS_CONDITIONS_URL = " https://games-portal.example/Styles/test/terms.html";
    /**
     * Main Name Space / PREFIX URL
     */
    public static final String PRODUCTION_POST_URL = " https://games-portal.example/Services/MobileWS.asmx/PostRequest";
    public static final String POST_URL = "http://games-portal.example/Services/MobileWS.asmx/PostRequest";
    /**
     * Mutable and read on every call to getUrl and getHubUrl, so changing it redirects later
     * requests without any other state to reset.
     */
    public static boolean IS_TEST_SERVER = false;

    /**
     * Helper Methods of Api
     */
    /**
     * @return URL
     */
    public static String getUrl() {
        // Picks the request endpoint on each call: POST_URL when IS_TEST_SERVER is true, otherwise
        // PRODUCTION_POST_URL.
        if (IS_TEST_SERVER) {
            return POST_URL;
        } else {
            return PRODUCTION_POST_URL;
        }
    }

    /**
     * IS_DIRECT_DOWNLOAD is final, while the two flags after it can be reassigned at runtime.
     */
    public static final boolean IS_DIRECT_DOWNLOAD = true;
    public static boolean IS_SPORT_TYPE_ENABLED = true;
    public static boolean IS_LIVE_SCORING_ENABLED = true;

    /**
     * Resolves the hub address in priority order: the test constant when IS_TEST_SERVER is set,
     * then the hub URL in the stored user model's site URLs, then HUB_PRODUCTION_URL.
     */
    public static String getHubUrl(Context context) {
        if (IS_TEST_SERVER) {
            return HUB_TEST_URL;
        }
        UserModel model = UserModel.getUserModel(context);
        // Every link of the chain is null-checked, so a missing user, missing site URLs or missing
        // hub field falls through to the production default instead of throwing.
        if (model != null && model.getSiteURLS() != null && model.getSiteURLS().getSingnalRHubUrl() != null)
            return model.getSiteURLS().getSingnalRHubUrl();

        return HUB_PRODUCTION_URL;
    }

    /*Extras*/
    public static final String EXTRA_WEB_URL = "extra_web_url";


    /**
     * Builds a query string step by step and prefixes APP_UPDATE_URL to it; with a null context
     * the bare page address is returned.
     */
    public static String getAppUpdateUrl(Context context) {
        // Each parameter checks whether the string is still empty, so the first one added gets '?'
        // and every later one gets '&'.
        String returnUrl = "";
        if (context != null) {
            try {
                // If the package lookup throws, VerId is left out and CID becomes the first
                // parameter.
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                String version = pInfo.versionName;
                if ("".equals(returnUrl)) {
                    returnUrl += "?VerId=" + version;
                } else {
                    returnUrl += "&VerId=" + version;
                }
            } catch (Exception e) {

            }

            // The device's ANDROID_ID is appended without URL encoding, unlike the user ID below.
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (returnUrl.equals("")) {
                returnUrl += "?CID=" + androidId;
            } else {
                returnUrl += "&CID=" + androidId;
            }
            // UID, DeviceTypeID and DD are added only when a user model is stored; for version 2.1
            // with a stored user the query reads ?VerId=2.1&CID=<id>&UID=<encoded
            // id>&DeviceTypeID=0&DD=true.
            UserModel userModel = UserModel.getUserModel(context);
            if (userModel != null) {
                String uid = userModel.getUserID();
                try {
                    // Form-encodes the user ID as UTF-8; the catch exists because this overload
                    // declares UnsupportedEncodingException, and on that path uid stays unencoded.
                    uid = URLEncoder.encode(uid, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    //Do Nothing
                }
                if (returnUrl.equals("")) {

                    returnUrl += "?UID=" + uid;
                } else {
                    returnUrl += "&UID=" + uid;
                }

                if (returnUrl.equals("")) {
                    returnUrl += "?DeviceTypeID=0";
                } else {
                    returnUrl += "&DeviceTypeID=0";
                }
                // Appended with '&' unconditionally, since UID has already been added by this
                // point.
                returnUrl += "&DD=true";
            }
        }


        return APP_UPDATE_URL + returnUrl;
    }

    /*
    NotificationResponseModel keys
     */
    public static final String NOTIFICATION_ST_ID = "notification_st_id";
    public static final String NOTIFICATION_LINK_ID = "notification_link_id";

    /**
     * Property Variables of Api
     */

    public static final String PARAM_REGISTER = "register";
    /**
     * Values sent under KEY_ACTION to choose the server operation, as AppVersionModel,
     * CountryModel and RuleModel do with their own entries.
     */
    public static final String PARAM_GLOGIN = "glogin";
    public static final String PARAM_CHECK_APP_VERSION = "checkappversion";

    public static final String PARAM_LOGIN = "login";
    public static final String PARAM_FORGOT_PASSWORD = "forgotpassword";
    public static final String PARAM_FBLOGIN = "fblogin";
    public static final String PARAM_COUNTRY_LIST = "countrylist";
    public static final String PARAM_GCM_DEVICE_REG = "gcmdevicereg";
    public static final String PARAM_USERINFO = "userinfo";

    public static final String PARAM_USER_COMMU_PREF = "usercommupref";
    public static final String PARAM_UPDATE_USER_COMMU_PREF = "updateusercommupref";
    public static final String PARAM_CHECK_PREDLEAGUERULES = "predleaguerules";

    public static final String PARAM_UPDATE_MISSING_INFO = "updateprofilemissinginfo";
    /*
     * shared key value
     */
    public static final String REG_ID_FILE = "reg_id_file";
    public static final String REG_ID = "reg_id";

    /*
    Constants for request keys
     */
    public static final String KEY_ACTION = "action";
    /**
     * Parameter names used in the maps given to RestJsonClient.getServerData; their casing is sent
     * unchanged, so it differs from key to key.
     */
    public static final String KEY_DD = "dd";
    public static final String KEY_IS_ALT_EMAIL = "IsAltEmail";
    public static final String KEY_IS_EMAIL = "IsEmail";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_TOURNAMENTID = "tournamentid";
    public static final String KEY_LEAGUEID = "leagueid";

    public static final String KEY_USERID = "userid";
    public static final String KEY_DISPLAYNAME = "displayname";
    public static final String KEY_REGID = "regid";
    public static final String KEY_DEVICETYPEID = "DeviceTypeID";
    public static final String KEY_PHOTOURL = "photourl";
    public static final String KEY_CID = "cid";
    public static final String KEY_UID = "uid";

    public static final String KEY_LEAGUE_TIMELY_UPDATES = "LeagueTimelyUpdates";
    public static final String KEY_LEAGUE_REMINDERS = "LeagueReminders";
    public static final String KEY_CB_NEW_TN_LAUNCH = "CBNewTnLaunch";
    public static final String KEY_CB_TN_PLAYER_NEWS_AND_UPDATES = "CBTnPlayerNewsAndUpdates";
    public static final String KEY_CB_RULES_AND_FEATURES = "CBRulesAndFeatures";
    public static final String KEY_CB_OTHER_CRITICAL_UPDATES = "CBOtherCriticalUpdates";
    public static final String KEY_CB_CEO_MESSAGE = "CBCEOMessage";
    public static final String KEY_COUNTRYID = "countryid";
    public static final String KEY_USERNAME = "username";

    /**
     * Integer sport identifiers 0, 1 and 2, separate from the string keys around them.
     */
    public static final int KEY_CRICKET = 0;
    public static final int KEY_FOOTBALL = 1;
    public static final int KEY_KABADDI = 2;
    public static final String KEY_USERIMAGEDATA = "userimagedata";
    public static final String KEY_STID = "STID";
    public static final String KEY_VERSION_ID = "Version_Id";

    /*
     *Sort Constants
     */
    public static final int SORT_BY_RANK = 1;
    /**
     * Sort field codes 1 to 11, each meant to pair with one of the two order codes below.
     */
    public static final int SORT_BY_NAME = 2;
    public static final int SORT_BY_SAL = 3;
    public static final int SORT_BY_SEL = 4;
    public static final int SORT_BY_POINTS = 5;
    public static final int SORT_BY_TEAM = 6;
    public static final int SORT_BY_FAN_TEAM = 7;
    public static final int SORT_BY_PRIORITY = 8;
    public static final int SORT_BY_OWNED = 9;
    public static final int SORT_BY_PRE_ORDER = 10;
    public static final int SORT_BY_PROJ = 11;

    /**
     * Order codes 0 and 1, which do not overlap with the sort field codes.
     */
    public static final int SORT_ORDER_ASCENDING = 0;
    public static final int SORT_ORDER_DESCENDING = 1;


    /*
     *Error Codes
     */
    public static final int ERROR_CODE_HANDLE_MESSAGE = -10;
    public static final int ERROR_CODE_UPDATE_APP_MESSAGE = -11;

    public static final int ERROR_CODE_NO_COUNTRY_FOUND = -14;


    /**
     * Toast Duration
     */
    public static final int TOAST_DURATION = Toast.LENGTH_LONG;

}
