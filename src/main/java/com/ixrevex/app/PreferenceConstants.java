/*
 * Names of SharedPreferences files and of keys stored in them; AppVersionModel uses
 * KEY_USER_PREFERENCE as its file, together with the three version keys below.
 */
package com.ixrevex.app;

public class PreferenceConstants {

    public static final String KEY_USER_PREFERENCE = "userModelPreference";
    public static final String KEY_LEAGUE_PREFERENCE = "leagueModelPreference";
    public static final String KEY_USER_MODEL = "userModelModel";
    public static final String KEY_DYNAMIC_LINK_ID_REFRESH = "dynamicLinkIdRefresh";

    public static final String KEY_REFRESH_FANTASY_LEAGUES = "refreshFantasyLeagues";


    /**
     * These three keys live in the KEY_USER_PREFERENCE file and are read and written by
     * AppVersionModel.
     */
    public static final String KEY_USER_CHECK_LATEST_VERSION = "userCheckLatestAppVersion";
    public static final String KEY_USER_APP_VERSION = "userAppVersion";
    public static final String KEY_USER_APP_STORE_MSG = "userAppStoreMsg";

    public static final String KEY_SPORTS_TYPE_PREFERENCE = "sportsTypePreference";
    public static final String KEY_SPORTS_SELECTED_TYPE = "sportsTypeSelected";
}
