/*
 * Holds a notification payload parsed from JSON: message text, title, image and web URLs, an
 * action ID, an STId and an embedded UserModel. parseData runs Gson on the raw string and returns
 * null if parsing throws, after logging the exception.
 */
package com.ixrevex.app;

import com.google.gson.Gson;
import com.ixrevex.uiutils.Logger;

public class NotificationResponseModel {
    private int ActionId;

    public String getImageURL() {
        return ImageURL;
    }

    private String ImageURL;

    public String getMessage() {
        return Message;
    }

    private String Message;

    public String getMessageTitle() {
        return MessageTitle;
    }

    private String MessageTitle;

    public UserModel getUserInfo() {
        return UserInfo;
    }

    private UserModel UserInfo;

    public int getActionId() {
        return ActionId;
    }

    public int getSTId() {
        return STId;
    }

    private int STId;

    public String getWebUrl() {
        return WebUrl;
    }

    private String WebUrl;


    /**
     * Gson matches fields by their exact names, so payload members need the same capitalisation;
     * malformed JSON is caught and yields null, and Gson also returns null for null input.
     */
    public static NotificationResponseModel parseData(String data) {
        try {
            NotificationResponseModel model = new Gson().fromJson(data, NotificationResponseModel.class);
            return model;

        } catch (Exception ex) {
            Logger.dump(ex);
            return null;
        }
    }
}
