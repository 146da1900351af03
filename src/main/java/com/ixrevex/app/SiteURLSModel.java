/*
 * Holds site addresses and a title string delivered by the server, each exposed through a getter
 * and none with a setter. ApiConstants.getHubUrl reads SingnalRHubUrl through the stored user
 * model and uses a constant when it is null.
 */
package com.ixrevex.app;

public class SiteURLSModel {

    public String getAddFunds() {
        return AddFunds;
    }

    public String getInviteFriends() {
        return InviteFriends;
    }

    public String getWithdrawal() {
        return Withdrawal;
    }

    public String getHowToPlay() {
        return HowToPlay;
    }

    public String getNeedHelp() {
        return NeedHelp;
    }

    public String getOffers() {
        return Offers;
    }

    public String getAboutus() {
        return Aboutus;
    }

    public String getContactus() {
        return Contactus;
    }

    public String getTermsCondition() {
        return TermsCondition;
    }

    public String getInviteFriendsTitle() {
        return InviteFriendsTitle;
    }

    public String getSingnalRHubUrl() {
        return SingnalRHubUrl;
    }

    public String getMobileSiteUrl() {
        return MobileSiteUrl;
    }

    /**
     * Field names, including their spelling and casing, must match the JSON member names, since no
     * naming annotations are used.
     */
    private String AddFunds;
    private String InviteFriends;
    private String Withdrawal;
    private String HowToPlay;
    private String NeedHelp;
    private String Offers;
    private String Aboutus;
    private String Contactus;
    private String TermsCondition;
    private String InviteFriendsTitle;

    /**
     * When this is null, getHubUrl returns HUB_PRODUCTION_URL instead.
     */
    private String SingnalRHubUrl;
    private String MobileSiteUrl;

}
