/*
 * Read-only profile record holding address fields, IDNo and IDProof values, bank and payment ids,
 * batting, bowling and team preferences, referral and invite texts, and flags for which parts may
 * change. No field has a setter or initializer, so an instance carries data only when filled by
 * reflection, such as Gson parsing. Every absent value stays null, false or 0. The getters return
 * fields unchanged; none derives or checks a value.
 */
package com.ixrevex.app;

public class UserProfileModel {

    /**
     * Address fields are plain strings with no format checks; ZipCode as a string keeps any
     * leading zeros.
     */
    private String Address1;
    private String Address2;
    private String City;
    private String IDNo;
    private String IDProof;
    private String OthIDDesc;
    private String OthIDProof;
    private String State;
    private String ZipCode;

    public String getAddress1() {
        return Address1;
    }

    public String getAddress2() {
        return Address2;
    }

    public String getCity() {
        return City;
    }

    public String getIDNo() {
        return IDNo;
    }

    public String getIDProof() {
        return IDProof;
    }

    public String getOthIDDesc() {
        return OthIDDesc;
    }

    public String getOthIDProof() {
        return OthIDProof;
    }

    public String getState() {
        return State;
    }

    public String getZipCode() {
        return ZipCode;
    }


    /**
     * The Allow flags default to false when absent, so a reply missing them reads as not allowed.
     */
    private boolean AllowChangeImage;
    private boolean AllowChangePassword;

    public String getAltEmail() {
        return AltEmail;
    }

    public String getBankAccountName() {
        return BankAccountName;
    }

    public String getBankAccountNo() {
        return BankAccountNo;
    }

    public String getBankName() {
        return BankName;
    }

    public String getBattingStyle() {
        return BattingStyle;
    }

    public String getBowlingStyle() {
        return BowlingStyle;
    }

    public String getCurrency() {
        return Currency;
    }

    public String getIFSCCode() {
        return IFSCCode;
    }

    /**
     * Getter names drop the Is prefix of their fields, so isAltEmailVerified returns
     * IsAltEmailVerified. A JSON key has to match the field name, not the getter.
     */
    public boolean isAltEmailVerified() {
        return IsAltEmailVerified;
    }

    public boolean isAltPassword() {
        return IsAltPassword;
    }

    public boolean isProfileComplete() {
        return IsProfileComplete;
    }

    public String getPayPalId() {
        return PayPalId;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }


    public String getPlayingRole() {
        return PlayingRole;
    }

    public String getRefSource() {
        return RefSource;
    }

    public String getSC_PlayingRole() {
        return SC_PlayingRole;
    }

    public String getSC_Position() {
        return SC_Position;
    }

    public String getSC_PreferredFoot() {
        return SC_PreferredFoot;
    }

    public String getSkrillId() {
        return SkrillId;
    }

    public String getFootballTeam() {
        return FootballTeam;
    }

    public String getCountryTeam() {
        return CountryTeam;
    }

    public String getIPLTeam() {
        return IPLTeam;
    }

    /**
     * TimeZoneId is an int that reads 0 when absent, so a real 0 cannot be told apart from a
     * missing value.
     */
    private int TimeZoneId;
    private String PhotoURL;
    public int getUserID() {
        return UserID;
    }

    public String getUserName() {
        return UserName;
    }

    public String getFBProfileAddress() {
        return FBProfileAddress;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public String getEmail() {
        return Email;
    }

    public String getDOB() {
        return DOB;
    }

    /**
     * UserID is an int here but a String in UserModel; convert one side before comparing them.
     */
    private int UserID;
    private String Email;
    private String DOB;
    private String DisplayName;
    private String UserName;
    private String BankName;
    private int CountryID;
    private String PhoneNumber;

    public String getReferralLink() {
        return ReferralLink;
    }

    /**
     * InviteFriendsTitle, InviteFriendsMessage and ReferralLink are returned as stored, with no
     * formatting applied.
     */
    private String InviteFriendsMessage;

    public String getInviteFriendsMessage() {
        return InviteFriendsMessage;
    }

    public String getInviteFriendsTitle() {
        return InviteFriendsTitle;
    }

    private String InviteFriendsTitle;
    private String ReferralLink;

    public int getCountryID() {
        return CountryID;
    }

    private String BankAccountNo;
    private String BankAccountName;
    private String IFSCCode;
    private String PayPalId;
    private String SkrillId;
    private String FBProfileAddress;
    private String RefSource;
    private String BattingStyle;
    private String BowlingStyle;
    private String PlayingRole;
    private String SC_Position;
    private String SC_PlayingRole;
    private String SC_PreferredFoot;


    private String FootballTeam;
    private String CountryTeam;
    private String IPLTeam;
    private String AltEmail;
    private String Currency;
    /**
     * IsAltPassword, IsProfileComplete and IsAltEmailVerified read false whenever the source omits
     * them.
     */
    private boolean IsAltPassword;
    private boolean IsProfileComplete;
    private boolean IsAltEmailVerified;
    public String getPhotoURL() {
        return PhotoURL;
    }

    public boolean isAllowChangeImage() {
        return AllowChangeImage;
    }

    public boolean isAllowChangePassword() {
        return AllowChangePassword;
    }

    public int getTimeZoneId() {
        return TimeZoneId;
    }


    public String getFDStatus() {
        return FDStatus;
    }

    public int getFDStatusId() {
        return FDStatusId;
    }

    public String getFDStatusRemark() {
        return FDStatusRemark;
    }

    public boolean isAllowFDChange() {
        return AllowFDChange;
    }

    public boolean isHideFDInfo() {
        return HideFDInfo;
    }

    /**
     * FDStatusId and FDStatus form an id-plus-text pair shaped like StatusModel's fields. When
     * absent, the id reads 0 and the texts read null.
     */
    private boolean AllowFDChange;

    private String FDStatus;
    private int FDStatusId;
    private String FDStatusRemark;
    private boolean HideFDInfo;


}
