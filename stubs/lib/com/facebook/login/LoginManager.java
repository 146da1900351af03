// Stand-in for the Facebook SDK's LoginManager; not the real SDK. It starts a sign-in screen (an
// Intent with ACTION_LOGIN) for a result; whoever answers that Intent returns the account in the
// EXTRA_* extras, which CallbackManager reads.
package com.facebook.login;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {

    public static final String ACTION_LOGIN = "com.facebook.login.ACTION_LOGIN";
    /** Request code of the sign-in screen; a support Fragment allows only the lower 16 bits. */
    public static final int REQUEST_CODE = 0x0FB0;
    public static final String EXTRA_PERMISSIONS = "com.facebook.login.PERMISSIONS";
    public static final String EXTRA_ID = "com.facebook.login.ID";
    public static final String EXTRA_EMAIL = "com.facebook.login.EMAIL";
    public static final String EXTRA_FIRST_NAME = "com.facebook.login.FIRST_NAME";
    public static final String EXTRA_LAST_NAME = "com.facebook.login.LAST_NAME";

    private static final LoginManager mInstance = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return mInstance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.setLoginCallback(callback);
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }
}
