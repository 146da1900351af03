// Stand-in for the Facebook SDK's LoginResult; not the real SDK.
package com.facebook.login;

import com.facebook.AccessToken;

/**
 * Has no getter for the token, unlike the SDK's LoginResult.
 */
public class LoginResult {

    private final AccessToken mAccessToken;

    public LoginResult(AccessToken accessToken) {
        mAccessToken = accessToken;
    }
}
