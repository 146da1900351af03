/*
 * Represents the user and handles both local persistence and the account requests. The whole
 * object is stored as one Gson JSON string in a private SharedPreferences file and read back by
 * getUserModel, whose non-null result other models use as a gate before calling the server.
 * Instance methods such as doLogin, doRegister and the social logins send fields already set on
 * the instance, so the setters must run first. Each parses the reply into UserResponseModel, whose
 * body carries a new UserModel in Result. Facebook sign-in chains getFacebookData, sendData and
 * doFacebookLogin, writing the reply into the calling fragment.
 */
package com.ixrevex.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.Base64;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixrevex.LoginFragment;
import com.ixrevex.RegisterFragment;
import com.ixrevex.uiutils.Logger;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import org.json.JSONObject;

public class UserModel {

    /**
     * Reply wrapper for every account request here. Its field d holds the body, and
     * getResponseBody returns it. The no-argument constructor allows plain construction alongside
     * the one taking a body.
     */
    public class UserResponseModel {

        private UserResponseBodyContent d;

        public UserResponseModel() {

        }

        public UserResponseModel(UserResponseBodyContent d) {
            this.d = d;
        }

        public UserResponseBodyContent getResponseBody() {
            return d;
        }

        /**
         * Body of a reply. ErrorCode, Message, ActionId and ActionText are kept as received.
         * Result is parsed as a full UserModel, so it can be handed to saveUserModel.
         */
        public class UserResponseBodyContent {
            private int ErrorCode;
            private String Message;
            private int ActionId;
            private String ActionText;


            private UserModel Result;

            public UserModel getUserModel() {
                return Result;
            }


            public int getErrorCode() {
                return ErrorCode;
            }

            public String getMessage() {
                return Message;
            }

            public int getActionId() {
                return ActionId;
            }

            public String getActionText() {
                return ActionText;
            }
        }
    }


    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserPassword() {
        return UserPassword;
    }

    public void setUserPassword(String userPassword) {
        UserPassword = userPassword;
    }

    public String getUserID() {
        return UserID;
    }


    public void setUserID(String userID) {
        UserID = userID;
    }

    /**
     * UserID is a String here, while UserProfileModel holds an int UserID, so values moving
     * between them need conversion.
     */
    private String UserID;
    private String UserName;
    private String PhotoURL;
    /**
     * CountryID defaults to 0 until set; doRegister sends it as text, so an unset id goes out as
     * "0".
     */
    private int CountryID;

    public SiteURLSModel getSiteURLS() {
        return SiteURLS;
    }

    public String getUID() {
        return UID;
    }

    /**
     * SiteURLS and UID have getters only, so they hold values only when the object comes from
     * parsed JSON.
     */
    private SiteURLSModel SiteURLS;
    private String UID;
    private String Email;
    private String DisplayName;

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    private String UserPassword;

    public String getPhotoURL() {
        return PhotoURL;
    }

    public void setPhotoURL(String photoURL) {
        PhotoURL = photoURL;
    }

    public int getCountryID() {
        return CountryID;
    }

    public void setCountryID(int countryID) {
        CountryID = countryID;
    }

    private VersionInfoModel AppVersionInfo;

    public VersionInfoModel getAppVersionInfo() {
        return AppVersionInfo;
    }

    public void setAppVersionInfo(VersionInfoModel appVersionInfo) {
        AppVersionInfo = appVersionInfo;
    }

    /**
     * Clears every key in the user preference file, not only KEY_USER_MODEL, so anything else
     * stored there is removed too. Afterwards getUserModel returns null. apply writes to disk in
     * the background, but the in-memory preferences change at once.
     */
    public static void removeUserModel(Context context) {
        SharedPreferences userModelPreference = context.getSharedPreferences(PreferenceConstants.KEY_USER_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userModelPreference.edit();
        edit.clear().apply();
    }

    /**
     * Serializes every field of the given model, including the nested SiteURLS and AppVersionInfo,
     * and replaces any earlier stored JSON. Edits to an object returned by getUserModel reach
     * storage only through this call.
     */
    public static void saveUserModel(Context context, UserModel userModel) {
        SharedPreferences userModelPreference = context.getSharedPreferences(PreferenceConstants.KEY_USER_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userModelPreference.edit();
        Gson gson = new GsonBuilder().create();
        String json = gson.toJson(userModel);
        edit.putString(PreferenceConstants.KEY_USER_MODEL, json).apply();
    }

    public static void updateUserModelUserBalance(Context context, UserAcBalInfoModel userAcBalInfoModel) {
        UserModel userModel = UserModel.getUserModel(context);
        SharedPreferences userModelPreference = context.getSharedPreferences(PreferenceConstants.KEY_USER_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userModelPreference.edit();
        Gson gson = new GsonBuilder().create();
        String json = gson.toJson(userModel);
        edit.putString(PreferenceConstants.KEY_USER_MODEL, json).apply();
    }

    /**
     * Parses a new object from the stored JSON on every call, or returns null when nothing was
     * saved. Separate callers therefore never share one instance, and edits made by one are not
     * seen by another until saved.
     */
    public static UserModel getUserModel(Context context) {
        SharedPreferences userModelPreference = context.getSharedPreferences(PreferenceConstants.KEY_USER_PREFERENCE, Context.MODE_PRIVATE);
        String pref = userModelPreference.getString(PreferenceConstants.KEY_USER_MODEL, null);
        if (pref != null) {
            Gson gson = new GsonBuilder().create();
            UserModel userModel = gson.fromJson(pref, UserModel.class);
            return userModel;
        }
        return null;
    }


    /**
     * Sends UserName and UserPassword exactly as currently set on this instance. Null is returned
     * after logging when the request or parsing throws, so callers cannot tell a network error
     * from a parse error.
     */
    public UserResponseModel doLogin(Context context) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(ApiConstants.KEY_ACTION, ApiConstants.PARAM_LOGIN);
            params.put(ApiConstants.KEY_USERNAME, UserName);
            params.put(ApiConstants.KEY_PASSWORD, UserPassword);
            String serverResponse = RestJsonClient.getServerData(context, params);
            UserResponseModel userResponseModel = new Gson().fromJson(serverResponse, UserResponseModel.class);
            return userResponseModel;
        } catch (Exception e) {
            Logger.dump(e);
        }
        return null;
    }

    /**
     * Uses the userID argument, not this instance's UserID, so it works on any UserModel.
     */
    public UserResponseModel doGetUserInfo(Context context, String userID) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(ApiConstants.KEY_ACTION, ApiConstants.PARAM_USERINFO);
            params.put(ApiConstants.KEY_USERID, userID);
            String serverResponse = RestJsonClient.getServerData(context, params);
            UserResponseModel userResponseModel = new Gson().fromJson(serverResponse, UserResponseModel.class);
            return userResponseModel;
        } catch (Exception e) {
            Logger.dump(e);
        }
        return null;
    }


    /**
     * Sends only Email; every other field is ignored.
     */
    public UserResponseModel doForgotPassword(Context context) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(ApiConstants.KEY_ACTION, ApiConstants.PARAM_FORGOT_PASSWORD);
            params.put(ApiConstants.KEY_EMAIL, Email);
            String serverResponse = RestJsonClient.getServerData(context, params);
            UserResponseModel userResponseModel = new Gson().fromJson(serverResponse, UserResponseModel.class);
            return userResponseModel;
        } catch (Exception e) {
            Logger.dump(e);
        }

        return null;
    }


    /**
     * Sends Email under the username key, so the account name is the email address. The profile
     * image is optional: it is decoded from the Uri, recompressed as JPEG and Base64-encoded. With
     * the DEFAULT flag the encoded text contains line breaks. If reading or encoding the image
     * fails, that error is logged and registration goes on without the image parameter.
     */
    public UserResponseModel doRegister(Context context, Uri profileImageUri) {

        String imageAsByteString = null;
        try {
            if (profileImageUri != null) {
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), profileImageUri);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Quality 100 gives the largest JPEG output, and the Base64 text is about a
                    // third larger again.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    byte[] imageAsBytes = baos.toByteArray();
                    imageAsByteString = Base64.encodeToString(imageAsBytes, Base64.DEFAULT);
                } catch (Exception e) {
                    Logger.dump(e);
                }
            }

            HashMap<String, String> params = new HashMap<String, String>();
            params.put(ApiConstants.KEY_ACTION, ApiConstants.PARAM_REGISTER);
            params.put(ApiConstants.KEY_USERNAME, Email);
            params.put(ApiConstants.KEY_PASSWORD, UserPassword);
            params.put(ApiConstants.KEY_DISPLAYNAME, DisplayName);
            params.put(ApiConstants.KEY_COUNTRYID, "" + CountryID);
            // With no image the key is left out entirely rather than sent empty.
            if (imageAsByteString != null) {
                params.put(ApiConstants.KEY_USERIMAGEDATA, imageAsByteString);
            }
            String serverResponse = RestJsonClient.getServerData(context, params);
            UserResponseModel userResponseModel = new Gson().fromJson(serverResponse, UserResponseModel.class);
            return userResponseModel;
        } catch (Exception e) {
            Logger.dump(e);
        }

        return null;
    }

    /**
     * Reports the device's ANDROID_ID with the given country for userModel's id; this instance's
     * own fields are not read. A null context returns null without a request. A null userModel
     * throws inside the try, which is logged and also returns null.
     */
    public UserResponseModel updateMissingInfo(Context context, UserModel userModel, int country) {

        try {
            if (context != null) {
                String cid = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                HashMap<String, String> params = new HashMap<String, String>();
                params.put(ApiConstants.KEY_ACTION, ApiConstants.PARAM_UPDATE_MISSING_INFO);
                params.put(ApiConstants.KEY_USERID, userModel.getUserID());
                params.put(ApiConstants.KEY_CID, cid);
                // String.valueOf gives the decimal text, so a country of 91 is sent as "91".
                params.put(ApiConstants.KEY_COUNTRYID, String.valueOf(country));
                String serverResponse = RestJsonClient.getServerData(context, params);
                UserResponseModel userResponseModel = new Gson().fromJson(serverResponse, UserResponseModel.class);
                return userResponseModel;
            }
        } catch (Exception e) {
            Logger.dump(e);
        }

        return null;
    }


    /**
     * Facebook and Google sign-in send the same four fields and differ only in the action value.
     * When the call comes from sendData, UserName holds the Facebook id.
     */
    public UserResponseModel doFacebookLogin(Context context) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(ApiConstants.KEY_ACTION, ApiConstants.PARAM_FBLOGIN);
            params.put(ApiConstants.KEY_USERNAME, UserName);
            params.put(ApiConstants.KEY_EMAIL, Email);
            params.put(ApiConstants.KEY_DISPLAYNAME, DisplayName);
            params.put(ApiConstants.KEY_PHOTOURL, PhotoURL);
            String serverResponse = RestJsonClient.getServerData(context, params);
            UserResponseModel userResponseModel = new Gson().fromJson(serverResponse, UserResponseModel.class);
            return userResponseModel;
        } catch (Exception e) {
            Logger.dump(e);
        }

        return null;
    }

    public UserResponseModel doGoogleLogin(Context context) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(ApiConstants.KEY_ACTION, ApiConstants.PARAM_GLOGIN);
            params.put(ApiConstants.KEY_USERNAME, UserName);
            params.put(ApiConstants.KEY_EMAIL, Email);
            params.put(ApiConstants.KEY_DISPLAYNAME, DisplayName);
            params.put(ApiConstants.KEY_PHOTOURL, PhotoURL);
            String serverResponse = RestJsonClient.getServerData(context, params);
            UserResponseModel userResponseModel = new Gson().fromJson(serverResponse, UserResponseModel.class);
            return userResponseModel;
        } catch (Exception e) {
            Logger.dump(e);
        }

        return null;
    }

    /**
     * Fetches the current Facebook user's profile with a Graph "me" request built from the current
     * access token, and passes the result to sendData. executeAndWait blocks the calling thread
     * while the request runs, so this cannot run on the main thread. Every exception is swallowed
     * without logging.
     */
    public static void getFacebookData(final Fragment fragment) {

        try {
            GraphRequest request = GraphRequest.newMeRequest(
                    AccessToken.getCurrentAccessToken(),
                    new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(
                                JSONObject object,
                                GraphResponse response) {
                            // The callback re-parses the raw response text rather than using the
                            // supplied JSONObject. A null response, fragment or raw text, or a
                            // parse error, ends silently with no sign-in attempt.
                            if (response != null && fragment != null) {
                                try {
                                    String rawResponse = response.getRawResponse();
                                    if (rawResponse != null) {
                                        JSONObject data = new JSONObject(rawResponse);
                                        sendData(fragment, data);
                                    }
                                } catch (Exception e) {

                                }
                            }
                        }
                    });
            Bundle parameters = new Bundle();
            // Of these requested fields, sendData reads only email, id, first_name and last_name.
            parameters.putString("fields",
                    "email,name,first_name,last_name,location.limit(5),birthday,education,friends,gender,id,likes,link,picture,relationship_status");
            request.setParameters(parameters);
            request.executeAndWait();
        } catch (Exception e) {

        }
    }

    /**
     * Builds sign-in data from a Graph JSON object and runs doFacebookLogin for a LoginFragment or
     * RegisterFragment. Each value is read in its own try, so one bad value leaves only that
     * variable null and the rest are still read. For any other fragment type the data is parsed
     * and then dropped.
     */
    public static void sendData(Fragment fragmentToCall, JSONObject jsonObject) {
        try {
            String email = null;
            if (jsonObject.has("email")) {
                try {
                    email = jsonObject.getString("email");
                } catch (Exception e) {

                }
            }

            String userName = null;
            if (jsonObject.has("id")) {
                try {
                    // The Facebook id doubles as the user name sent to the server.
                    userName = jsonObject.getString("id");
                } catch (Exception e) {

                }
            }
            String photoUrl = null;
            // The photo URL is the Graph picture address built from the id; without an id it stays
            // null.
            if (userName != null) {
                photoUrl = "http://graph.facebook.com/" + userName + "/picture";
            }
            String displayName = null;
            if (jsonObject.has("first_name")) {
                try {
                    displayName = jsonObject.getString("first_name");
                } catch (Exception e) {

                }
            }
            // Joins first and last name with one space, so first_name "A" and last_name "B" give
            // "A B". With only last_name present the result is just "B".
            if (jsonObject.has("last_name")) {
                try {
                    if (displayName == null) {
                        displayName = jsonObject.getString("last_name");
                    } else {
                        displayName += (" " + jsonObject.getString("last_name"));
                    }
                } catch (Exception e) {

                }
            }

            // The fragment's userModel is created if missing, then all four fields are
            // overwritten, with null wherever Facebook gave no value. The reply, or null on
            // failure, is stored in resultModel for the fragment to read.
            if (fragmentToCall instanceof LoginFragment) {
                LoginFragment loginFragment = (LoginFragment) fragmentToCall;
                if (loginFragment != null) {
                    if (loginFragment.userModel == null) {
                        loginFragment.userModel = new UserModel();
                    }
                    loginFragment.userModel.setUserName(userName);
                    loginFragment.userModel.setEmail(email);
                    loginFragment.userModel.setDisplayName(displayName);
                    loginFragment.userModel.setPhotoURL(photoUrl);
                    loginFragment.resultModel = loginFragment.userModel.doFacebookLogin(fragmentToCall.getActivity());
                }
            }

            // Same steps for the register screen; it also signs in through doFacebookLogin rather
            // than doRegister.
            if (fragmentToCall instanceof RegisterFragment) {
                RegisterFragment registerFragment = (RegisterFragment) fragmentToCall;
                if (registerFragment != null) {
                    if (registerFragment.userModel == null) {
                        registerFragment.userModel = new UserModel();
                    }
                    registerFragment.userModel.setUserName(userName);
                    registerFragment.userModel.setEmail(email);
                    registerFragment.userModel.setDisplayName(displayName);
                    registerFragment.userModel.setPhotoURL(photoUrl);
                    registerFragment.resultModel = registerFragment.userModel.doFacebookLogin(fragmentToCall.getActivity());
                }
            }
        } catch (Exception e) {
            Logger.dump(e);
        }
    }
}
