// Stand-in for the Facebook SDK's CallbackManager; not the real SDK. It turns the result of the
// sign-in screen started by LoginManager into a call on the registered FacebookCallback.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class CallbackManager {

    private FacebookCallback<LoginResult> mCallback;

    private CallbackManager() {
    }

    /**
     * Called by LoginManager.registerCallback, which lives in another package.
     */
    public void setLoginCallback(FacebookCallback<LoginResult> callback) {
        mCallback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE) {
            return false;
        }
        if (mCallback == null) {
            return true;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            mCallback.onCancel();
        } else if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra(LoginManager.EXTRA_ID) != null) {
            AccessToken accessToken = new AccessToken(data.getStringExtra(LoginManager.EXTRA_ID),
                    data.getStringExtra(LoginManager.EXTRA_EMAIL),
                    data.getStringExtra(LoginManager.EXTRA_FIRST_NAME),
                    data.getStringExtra(LoginManager.EXTRA_LAST_NAME));
            AccessToken.setCurrentAccessToken(accessToken);
            mCallback.onSuccess(new LoginResult(accessToken));
        } else {
            mCallback.onError(new FacebookException("The sign-in screen returned no account"));
        }
        return true;
    }

    public static class Factory {

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
