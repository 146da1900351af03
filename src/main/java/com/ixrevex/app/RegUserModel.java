/*
 * Holds a chat permission, a challenge time period, an array of rejection reasons and a busy flag.
 */
package com.ixrevex.app;

public class RegUserModel {

    private boolean AllowChat;
    /**
     * The only field with a setter; its getter has the same name as the field.
     */
    private boolean isBusy;

    public int getChallTimePeriod() {
        return ChallTimePeriod;
    }

    private int ChallTimePeriod;

    public String[] getLstRejReasons() {
        return lstRejReason;
    }

    private String[] lstRejReason;

    public boolean isAllowChat() {
        return AllowChat;
    }

    public boolean isBusy() {
        return isBusy;
    }

    public void setBusy(boolean isBusy) {
        this.isBusy = isBusy;
    }

}
