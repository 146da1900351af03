/*
 * Maps the server's version-check reply and keeps version-related values in the user preference
 * file. checkAppVersion sends the checkappversion action through RestJsonClient and parses the
 * reply with Gson into AppVersionResponseModel, whose d member holds this class's message, error
 * code and action fields. The static getters and setters read and write three keys in the same
 * private SharedPreferences file, and every setter commits synchronously.
 */
package com.ixrevex.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ixrevex.uiutils.Logger;

import java.util.HashMap;
import java.util.Map;

public class AppVersionModel {

    /**
     * Gson target for the whole reply; the payload is nested under the top-level d member.
     */
    public class AppVersionResponseModel {

        public AppVersionModel getD() {
            return d;
        }

        private AppVersionModel d;
    }

    public String getMessage() {
        return Message;
    }

    public int getErrorCode() {
        return ErrorCode;
    }

    public int getActionId() {
        return ActionId;
    }

    public String getActionText() {
        return ActionText;
    }

    /**
     * Field names match the JSON member names exactly, because Gson maps fields by name and there
     * are no naming annotations here.
     */
    private String Message;
    private int ErrorCode;
    private int ActionId;
    private String ActionText;

    public static boolean checkAppVer(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences(PreferenceConstants.KEY_USER_PREFERENCE, Context.MODE_PRIVATE);
        // Defaults to true, so the check stays enabled until setCheckAppVer stores false.
        boolean check = pref.getBoolean(PreferenceConstants.KEY_USER_CHECK_LATEST_VERSION, true);
        return check;
    }

    public static void setCheckAppVer(Context ctx, boolean check) {
        SharedPreferences pref = ctx.getSharedPreferences(PreferenceConstants.KEY_USER_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // commit() writes synchronously and blocks the caller until the file is written, unlike
        // apply().
        editor.putBoolean(PreferenceConstants.KEY_USER_CHECK_LATEST_VERSION, check).commit();
    }

    public static void setStoredAppVerson(Context ctx, String version) {
        SharedPreferences pref = ctx.getSharedPreferences(PreferenceConstants.KEY_USER_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PreferenceConstants.KEY_USER_APP_VERSION, version).commit();
    }

    public static String getStoredAppVerson(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences(PreferenceConstants.KEY_USER_PREFERENCE, Context.MODE_PRIVATE);
        // Returns null when no version has been stored yet; getStoreAppStoreErrorMsg behaves the
        // same for its key.
        return pref.getString(PreferenceConstants.KEY_USER_APP_VERSION, null);
    }

    public static String getStoreAppStoreErrorMsg(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences(PreferenceConstants.KEY_USER_PREFERENCE, Context.MODE_PRIVATE);
        return pref.getString(PreferenceConstants.KEY_USER_APP_STORE_MSG, null);
    }

    public static void setStoreAppStoreErrorMsg(Context ctx, String message) {
        SharedPreferences pref = ctx.getSharedPreferences(PreferenceConstants.KEY_USER_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PreferenceConstants.KEY_USER_APP_STORE_MSG, message).commit();
    }

    /**
     * Returns null for a null context or when the request or parsing throws, after logging through
     * Logger.dump; Gson also returns null for a null or empty reply.
     */
    public static AppVersionResponseModel checkAppVersion(Context ctx) {
        if (ctx != null) {
            try {
                Map<String, String> params = new HashMap<String, String>();
                params.put(ApiConstants.KEY_ACTION, ApiConstants.PARAM_CHECK_APP_VERSION);

                String jsonData = RestJsonClient.getServerData(ctx, params);
                AppVersionResponseModel model = new Gson().fromJson(jsonData, AppVersionResponseModel.class);
                return model;
            } catch (Exception ex) {
                Logger.dump(ex);
            }
        }
        return null;
    }


}
