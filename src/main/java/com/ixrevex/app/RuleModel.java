/*
 * Describes one scoring rule as three strings and fetches the prediction league rules for a
 * tournament and league. getPredictionRules sends the predleaguerules action with both IDs through
 * RestJsonClient, and Gson fills RuleResponseModel. Its d member holds RuleBodyContentModel, which
 * carries message, title and error fields along with a RuleResultModel. That result groups the
 * rules into three lists of RuleModel items.
 */
package com.ixrevex.app;

import android.content.Context;

import com.google.gson.Gson;
import com.ixrevex.uiutils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RuleModel {

    /**
     * All three values stay as JSON strings, including Point, and Gson fills them by exact field
     * name.
     */
    private String RuleNo;
    private String Point;
    private String Condition;

    public String getRuleNo() {
        return RuleNo;
    }

    public String getPoint() {
        return Point;
    }

    public String getCondition() {
        return Condition;
    }


    public class RuleResponseModel {

        private RuleBodyContentModel d;

        public RuleBodyContentModel getD() {
            return d;
        }
    }

    public class RuleBodyContentModel {

        private RuleResultModel Result;
        private String Message;
        private int ErrorCode;
        private int ActionId;
        private String ActionText;
        private String MessageTitle;

        public RuleResultModel getResult() {
            return Result;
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

        public String getMessageTitle() {
            return MessageTitle;
        }
    }

    /**
     * A list is null when its member is missing from the JSON, because Gson leaves absent fields
     * unset.
     */
    public class RuleResultModel {
        private ArrayList<RuleModel> lstWPRule;
        private ArrayList<RuleModel> lstMPRule;
        private ArrayList<RuleModel> lstBPRule;

        public ArrayList<RuleModel> getLstWPRule() {
            return lstWPRule;
        }

        public ArrayList<RuleModel> getLstMPRule() {
            return lstMPRule;
        }

        public ArrayList<RuleModel> getLstBPRule() {
            return lstBPRule;
        }
    }


    /**
     * Returns null for a null context or when the request or parsing throws; HashMap accepts null
     * values, so null IDs are put into the request map unchecked.
     */
    public static RuleResponseModel getPredictionRules(Context ctx, String tournamentID, String leagueID) {
        if (ctx != null) {
            try {
                Map<String, String> params = new HashMap<String, String>();
                params.put(ApiConstants.KEY_ACTION, ApiConstants.PARAM_CHECK_PREDLEAGUERULES);
                params.put(ApiConstants.KEY_TOURNAMENTID, tournamentID);
                params.put(ApiConstants.KEY_LEAGUEID, leagueID);

                String jsonData = RestJsonClient.getServerData(ctx, params);
                RuleResponseModel model = new Gson().fromJson(jsonData, RuleResponseModel.class);
                return model;
            } catch (Exception ex) {
                Logger.dump(ex);
            }
        }
        return null;
    }
}
