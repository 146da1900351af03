// Stand-in for the Facebook SDK's AccessToken; not the real SDK. It holds the account the sign-in
// screen returned to CallbackManager.
package com.facebook;

/**
 * Holds no token string or expiry, unlike the SDK's AccessToken.
 */
public class AccessToken {

    private static volatile AccessToken mCurrentAccessToken;

    private final String mUserId;
    private final String mEmail;
    private final String mFirstName;
    private final String mLastName;

    AccessToken(String userId, String email, String firstName, String lastName) {
        mUserId = userId;
        mEmail = email;
        mFirstName = firstName;
        mLastName = lastName;
    }

    public static AccessToken getCurrentAccessToken() {
        return mCurrentAccessToken;
    }

    static void setCurrentAccessToken(AccessToken accessToken) {
        mCurrentAccessToken = accessToken;
    }

    String getUserId() {
        return mUserId;
    }

    String getEmail() {
        return mEmail;
    }

    String getFirstName() {
        return mFirstName;
    }

    String getLastName() {
        return mLastName;
    }
}
