/*
 * Represents one country entry and fetches the list of countries from the server. getCountryList
 * sends the countrylist action through RestJsonClient and lets Gson fill CountryResponseModel,
 * whose d member carries the Result list along with message, error code and action fields.
 */
package com.ixrevex.app;

import android.content.Context;

import com.google.gson.Gson;
import com.ixrevex.uiutils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CountryModel {

    public class CountryResponseModel {

        private CountryResponseBodyContent d;

        public CountryResponseBodyContent getD() {
            return d;
        }
    }

    public class CountryResponseBodyContent {

        /**
         * Gson fills this list with CountryModel items, matching CountryId and CountryName by
         * exact field name.
         */
        private ArrayList<CountryModel> Result;
        private String Message;
        private int ErrorCode;
        private int ActionId;
        private String ActionText;

        public ArrayList<CountryModel> getResult() {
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
    }

    public int getCountryId() {
        return CountryId;
    }

    public String getCountryName() {
        return CountryName;
    }

    private int CountryId;
    private String CountryName;


    /**
     * Reads no fields of this instance, yet a caller needs some CountryModel to invoke it; ctx is
     * not checked here, and any exception is logged and returned as null.
     */
    public CountryResponseModel getCountryList(Context ctx) {
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put(ApiConstants.KEY_ACTION, ApiConstants.PARAM_COUNTRY_LIST);

            String jsonData = RestJsonClient.getServerData(ctx, params);
            CountryResponseModel model = new Gson().fromJson(jsonData, CountryResponseModel.class);
            return model;
        } catch (Exception ex) {
            Logger.dump(ex);
            return null;
        }
    }
}
