/*
 * Holds a user's notification and email preference flags and exchanges them with the server
 * through RestJsonClient. A caller fills an instance with the setters and then calls
 * updateCommunicationPref, which sends every flag as a "true" or "false" string. The static
 * getCommunicationPref asks for the stored flags instead. Both calls run only when a context is
 * given and a user model is stored in SharedPreferences. Both parse the reply with Gson into the
 * nested response classes, whose Result is again an instance of this class. Any exception is
 * logged and becomes a null return.
 */
package com.ixrevex.app;

import android.content.Context;

import com.google.gson.Gson;
import com.ixrevex.uiutils.Logger;

import java.util.HashMap;

public class UpdateCommunicationPrefModel {

    /**
     * Gson by default matches JSON keys to these exact field names, capitals included, so a parsed
     * Result fills a field only from a key spelled the same way. Absent keys leave false or null,
     * since no field has an initializer.
     */
    private boolean IsAltEmail;
    private boolean IsEmail;
    private boolean LeagueReminders;
    private boolean LeagueTimelyUpdates;
    private boolean LeagueMessages;
    private boolean LeagueNotification;
    private boolean LeagueCriticalUpdates;
    private boolean CBRulesAndFeatures;
    private boolean CBNewTnLaunch;
    private boolean CBCEOMessage;
    private boolean CBTnPlayerNewsAndUpdates;
    private boolean CBOtherCriticalUpdates;
    private boolean UserProfileCriticalEmails;
    private boolean UserInviteByFriends;
    private boolean UserFinancialUpdates;
    public String getAltEmail() {
        return AltEmail;
    }

    /**
     * AltEmail and Email have no setters, so they hold values only on instances Gson builds from a
     * reply. updateCommunicationPref does not send them; it sends only the IsEmail and IsAltEmail
     * flags.
     */
    private String AltEmail;
    private String Email;



    public boolean isCBCEOMessage() {
        return CBCEOMessage;
    }

    public boolean isCBNewTnLaunch() {
        return CBNewTnLaunch;
    }

    public boolean isCBOtherCriticalUpdates() {
        return CBOtherCriticalUpdates;
    }

    public boolean isCBRulesAndFeatures() {
        return CBRulesAndFeatures;
    }

    public boolean isCBTnPlayerNewsAndUpdates() {
        return CBTnPlayerNewsAndUpdates;
    }

    public String getEmail() {
        return Email;
    }

    /**
     * Reads the IsAltEmail flag, not the address that getAltEmail returns.
     */
    public boolean isAltEmail() {
        return IsAltEmail;
    }

    public boolean isEmail() {
        return IsEmail;
    }

    public boolean isLeagueCriticalUpdates() {
        return LeagueCriticalUpdates;
    }

    public boolean isLeagueMessages() {
        return LeagueMessages;
    }

    public boolean isLeagueNotification() {
        return LeagueNotification;
    }

    public boolean isLeagueReminders() {
        return LeagueReminders;
    }

    public boolean isLeagueTimelyUpdates() {
        return LeagueTimelyUpdates;
    }

    public boolean isUserFinancialUpdates() {
        return UserFinancialUpdates;
    }

    public boolean isUserInviteByFriends() {
        return UserInviteByFriends;
    }

    public boolean isUserProfileCriticalEmails() {
        return UserProfileCriticalEmails;
    }

    public void setCBCEOMessage(boolean CBCEOMessage) {
        this.CBCEOMessage = CBCEOMessage;
    }

    public void setCBNewTnLaunch(boolean CBNewTnLaunch) {
        this.CBNewTnLaunch = CBNewTnLaunch;
    }

    public void setCBOtherCriticalUpdates(boolean CBOtherCriticalUpdates) {
        this.CBOtherCriticalUpdates = CBOtherCriticalUpdates;
    }

    public void setCBRulesAndFeatures(boolean CBRulesAndFeatures) {
        this.CBRulesAndFeatures = CBRulesAndFeatures;
    }

    public void setCBTnPlayerNewsAndUpdates(boolean CBTnPlayerNewsAndUpdates) {
        this.CBTnPlayerNewsAndUpdates = CBTnPlayerNewsAndUpdates;
    }

    /**
     * Setter names keep the Is prefix of the fields while the getters drop it, so setIsAltEmail
     * pairs with isAltEmail.
     */
    public void setIsAltEmail(boolean isAltEmail) {
        this.IsAltEmail = isAltEmail;
    }

    public void setIsEmail(boolean isEmail) {
        this.IsEmail = isEmail;
    }

    public void setLeagueCriticalUpdates(boolean leagueCriticalUpdates) {
        this.LeagueCriticalUpdates = leagueCriticalUpdates;
    }

    public void setLeagueMessages(boolean leagueMessages) {
        this.LeagueMessages = leagueMessages;
    }

    public void setLeagueNotification(boolean leagueNotification) {
        this.LeagueNotification = leagueNotification;
    }

    public void setLeagueReminders(boolean leagueReminders) {
        this.LeagueReminders = leagueReminders;
    }

    public void setLeagueTimelyUpdates(boolean leagueTimelyUpdates) {
        this.LeagueTimelyUpdates = leagueTimelyUpdates;
    }

    public void setUserFinancialUpdates(boolean userFinancialUpdates) {
        this.UserFinancialUpdates = userFinancialUpdates;
    }

    public void setUserInviteByFriends(boolean userInviteByFriends) {
        this.UserInviteByFriends = userInviteByFriends;
    }

    public void setUserProfileCriticalEmails(boolean userProfileCriticalEmails) {
        this.UserProfileCriticalEmails = userProfileCriticalEmails;
    }


    /**
     * Sends the flags held on this instance for the given userId. The stored user model only gates
     * the call; its own id is not used. Returns null when context is null, when nothing is stored,
     * or when the request or parsing throws.
     */
    public UpdateCommunicationPrefResponseModel updateCommunicationPref(Context context, String userId) {
        try {
            // getUserModel reads and parses the stored JSON on each call. When nothing is stored,
            // the request is skipped and null is returned.
            if (context != null && UserModel.getUserModel(context) != null) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put(ApiConstants.KEY_ACTION, ApiConstants.PARAM_UPDATE_USER_COMMU_PREF);
                params.put(ApiConstants.KEY_USERID, userId);
                // Concatenating with an empty string turns each boolean into text, so true becomes
                // "true", as the String-valued map needs.
                params.put(ApiConstants.KEY_IS_EMAIL, "" + isEmail());
                params.put(ApiConstants.KEY_IS_ALT_EMAIL, "" + isAltEmail());
                params.put(ApiConstants.KEY_LEAGUE_REMINDERS, "" + isLeagueReminders());
                params.put(ApiConstants.KEY_LEAGUE_TIMELY_UPDATES, "" + isLeagueTimelyUpdates());
                // Unlike the neighbouring keys these are literal strings, so they must match the
                // server's parameter names exactly as spelled here.
                params.put("LeagueMessages", "" + isLeagueMessages());
                params.put("LeagueNotification", "" + isLeagueNotification());
                params.put("LeagueCriticalUpdates", "" + isLeagueCriticalUpdates());
                params.put(ApiConstants.KEY_CB_RULES_AND_FEATURES, "" + isCBRulesAndFeatures());
                params.put(ApiConstants.KEY_CB_NEW_TN_LAUNCH, "" + isCBNewTnLaunch());
                params.put(ApiConstants.KEY_CB_CEO_MESSAGE, "" + isCBCEOMessage());
                params.put(ApiConstants.KEY_CB_TN_PLAYER_NEWS_AND_UPDATES, "" + isCBTnPlayerNewsAndUpdates());
                params.put(ApiConstants.KEY_CB_OTHER_CRITICAL_UPDATES, "" + isCBOtherCriticalUpdates());
                params.put("UserProfileCriticalEmails", "" + isUserProfileCriticalEmails());
                params.put("UserInviteByFriends", "" + isUserInviteByFriends());
                params.put("UserFinancialUpdates", "" + isUserFinancialUpdates());
                String serverResponse = RestJsonClient.getServerData(context, params);
                // Gson returns null for a null reply string, so a missing response also reaches
                // the caller as null.
                UpdateCommunicationPrefResponseModel updateCommunicationPrefResponseModel = new Gson().fromJson(serverResponse, UpdateCommunicationPrefResponseModel.class);
                return updateCommunicationPrefResponseModel;
            }
        } catch (Exception e) {
            Logger.dump(e);
        }

        return null;
    }

    /**
     * Static because it needs no flags from an instance: it sends only the action and userId, and
     * the reply's Result carries the current preferences. The guard and the null-on-failure rules
     * are the same as in updateCommunicationPref.
     */
    public static UpdateCommunicationPrefResponseModel getCommunicationPref(Context context, String userId) {
        try {
            if (context != null && UserModel.getUserModel(context) != null) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put(ApiConstants.KEY_ACTION, ApiConstants.PARAM_USER_COMMU_PREF);
                params.put(ApiConstants.KEY_USERID, userId);
                String serverResponse = RestJsonClient.getServerData(context, params);
                UpdateCommunicationPrefResponseModel updateCommunicationPrefResponseModel = new Gson().fromJson(serverResponse, UpdateCommunicationPrefResponseModel.class);
                return updateCommunicationPrefResponseModel;
            }
        } catch (Exception e) {
            Logger.dump(e);
        }

        return null;
    }


    /**
     * Outer wrapper of a reply; its field d maps the JSON object under the key "d". Both response
     * classes are non-static inner classes, so code outside can create them only through an
     * instance of the outer class; here Gson builds them.
     */
    public class UpdateCommunicationPrefResponseModel {

        private UpdateCommunicationPrefBodyContent d;

        public UpdateCommunicationPrefBodyContent getD() {
            return d;
        }
    }

    /**
     * Reply body. ErrorCode, Message, MessageTitle, ActionId and ActionText are passed through as
     * received. Result is parsed as the outer preference class, so its is-getters read the
     * returned flags.
     */
    public class UpdateCommunicationPrefBodyContent {
        private int ErrorCode;
        private String Message;
        private String MessageTitle;
        private int ActionId;
        private String ActionText;

        private UpdateCommunicationPrefModel Result;

        public int getErrorCode() {
            return ErrorCode;
        }

        public String getMessage() {
            return Message;
        }

        public String getMessageTitle() {
            return MessageTitle;
        }

        public int getActionId() {
            return ActionId;
        }

        public String getActionText() {
            return ActionText;
        }

        public UpdateCommunicationPrefModel getResult() {
            return Result;
        }
    }
}
