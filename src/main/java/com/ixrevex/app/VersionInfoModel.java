/*
 * App version as a float with a message; filled through UserModel's AppVersionInfo when its stored
 * JSON is parsed.
 */
package com.ixrevex.app;

public class VersionInfoModel {
    public float getAppVersion() {
        return AppVersion;
    }

    public String getMessage() {
        return Message;
    }

    float AppVersion;
    String Message;
}
