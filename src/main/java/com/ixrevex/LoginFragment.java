/*
 * Runs the login screen, where a user signs in with a username and password, through Facebook, or
 * through Google, each path ending in its own background task (DoLogin, DoFacebookLogin,
 * DoGoogleLogin). Facebook and Google sign-in finish by returning to onActivityResult, which
 * routes by request code to handleSignInResult or to the Facebook CallbackManager, and these then
 * start the matching task. Each task shows a progress dialog while it runs, then on error code 0
 * saves the returned user and opens the web home screen, or otherwise shows the server's message.
 * The fragment keeps the task references in fields so onStop can cancel any that are still running
 * and close their dialogs. Switching to register or forgot-password replaces this fragment in the
 * activity's container.
 */
package com.ixrevex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.ixrevex.app.ApiConstants;
import com.ixrevex.app.AppVersionModel;
import com.ixrevex.app.UserModel;
import com.ixrevex.uiutils.Logger;
import com.ixrevex.uiutils.MyTracker;
import com.ixrevex.uiutils.UIUtils;

import java.util.Arrays;

public class LoginFragment extends Fragment implements GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "LoginFragment";
    /**
     * Static, so one dialog reference is shared by every instance; the dismiss listener sets it
     * back to null.
     */
    private static android.app.AlertDialog alertDialog;
    /**
     * Created in onCreateView and fed from onActivityResult, so the Facebook callback registered
     * with it fires after the Facebook login activity returns.
     */
    CallbackManager callbackManager;
    private GoogleApiClient mGoogleApiClient;
    public UserModel userModel = null;
    /**
     * Result shared with DoFacebookLogin and DoGoogleLogin, which both write this same field;
     * DoLogin has its own field of the same name that hides it.
     */
    public UserModel.UserResponseModel resultModel = null;
    public AsyncTask<Void, Void, Void> mDoLogin;
    public AsyncTask<Void, Void, Void> mDoFacebookLogin;
    public AsyncTask<Void, Void, Void> mDoGoogleLogin;
    /**
     * Request code for the Google sign-in intent; onActivityResult passes any other code to the
     * Facebook CallbackManager.
     */
    int RC_SIGN_IN = 101;
    /**
     * Built from the Google account in handleSignInResult before DoGoogleLogin starts, which reads
     * it.
     */
    UserModel googleUserModel = null;
    private String mTrackName = "SignInView";

    /**
     * Factory method to create a new instance of this fragment.
     *
     * @return A new instance of fragment LoginFragment.
     */
    public static LoginFragment newInstance() {
        LoginFragment fragment = new LoginFragment();
        return fragment;
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public LoginFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        View mainView = inflater.inflate(R.layout.login_view, container, false);

        // A new CallbackManager is made on each onCreateView, and the callback is registered on
        // the singleton LoginManager, so the latest view's manager receives the result.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {

                        if (getActivity() != null) {
                            if (UIUtils.isConnected(getActivity())) {
                                // Only one Facebook task is tracked at a time: a task still
                                // running is cancelled before the field is overwritten.
                                if (mDoFacebookLogin != null && mDoFacebookLogin.getStatus() == AsyncTask.Status.RUNNING) {
                                    mDoFacebookLogin.cancel(true);
                                }

                                mDoFacebookLogin = new DoFacebookLogin().execute();

                            } else {
                                // Offline, no task starts; the user only sees the connection
                                // dialog.
                                getAlertDialogInternetConnection(getActivity());
                            }
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException error) {

                    }
                });

        Button loginFacebookBtn = (Button) mainView.findViewById(R.id.btn_facebook_login);
        if (loginFacebookBtn != null) {
            loginFacebookBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        MyTracker.instance(getActivity()).trackLink(new MyTracker.LinkEvent("LoginWithFacebook", "Click", ""));
                    }

                    // Passes the fragment, so the Facebook result comes back to this fragment's
                    // onActivityResult.
                    LoginManager.getInstance().logInWithReadPermissions(LoginFragment.this, Arrays.asList("public_profile", "email"));
                }
            });
        }

        // google sign in
        Button loginGoogleBtn = (Button) mainView.findViewById(R.id.btn_google_signin);

        loginGoogleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    MyTracker.instance(getActivity()).trackLink(new MyTracker.LinkEvent("LoginWithGoogle", "Click", ""));
                }

                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .build();


                // The client is built once and reused on later taps; enableAutoManage ties it to
                // the activity's lifecycle and reports connection failures to this fragment's
                // onConnectionFailed.
                if (mGoogleApiClient == null) {
                    mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                            .enableAutoManage(getActivity() /* FragmentActivity */
                                    , LoginFragment.this /* OnConnectionFailedListener */)
                            .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                            .build();

                }

                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                // The result arrives in onActivityResult with RC_SIGN_IN.
                startActivityForResult(signInIntent, RC_SIGN_IN);
            }
        });

        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Retaining the instance keeps fields such as task references and userModel across
        // configuration changes; setHasOptionsMenu makes onPrepareOptionsMenu run. setView is
        // called here because getView is set once onCreateView has returned.
        this.setRetainInstance(true);
        this.setHasOptionsMenu(true);
        setView();


    }

    /**
     * Needs a context that can show a dialog; each call builds and shows a new dialog and replaces
     * the static reference.
     */
    public static void getAlertDialogInternetConnection(final Context context) {
        alertDialog = new android.app.AlertDialog.Builder(context).create();
        alertDialog.setTitle("Internet Connection Problem");
        alertDialog.setMessage("No active internet connection found. Please check the internet connection.");
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                alertDialog = null;
            }
        });
        alertDialog.show();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Any exception, such as getActionBar returning null, is swallowed, and the title is left
        // unchanged.
        try {
            if (getActivity() != null) {
                View view = getActivity().getActionBar().getCustomView();
                if (view != null) {
                    TextView tvHeaderTitle = (TextView) view.findViewById(R.id.tv_header_title);
                    if (tvHeaderTitle != null) {
                        tvHeaderTitle.setText(getActivity().getResources().getString(R.string.login_title));
                    }

                }
            }
        } catch (Exception ex) {
        }

    }


    public void setView() {
        if (getView() != null) {

            final EditText et_username = (EditText) getView().findViewById(R.id.et_username);
            final EditText et_password = (EditText) getView().findViewById(R.id.et_password);

            // Hides the hint while the field has focus and puts the string resource back when
            // focus leaves.
            et_username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus == true) {
                        et_username.setHint("");
                    } else {
                        et_username.setHint(getResources().getString(R.string.username));
                    }
                }
            });

            et_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus == true) {
                        et_password.setHint("");
                    } else {
                        et_password.setHint(getResources().getString(R.string.password));
                    }
                }
            });

            Switch aSwitch = (Switch) getView().findViewById(R.id.switch1);
            if (aSwitch != null) {
                // The switch mirrors and writes the static ApiConstants.IS_TEST_SERVER flag, so a
                // change reaches any code that reads that flag.
                aSwitch.setChecked(ApiConstants.IS_TEST_SERVER);
                aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        ApiConstants.IS_TEST_SERVER = isChecked;
                    }
                });
            }

            final Button btnSingIn = (Button) getView().findViewById(R.id.btn_signIn);

            if (btnSingIn != null) {

                btnSingIn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (getActivity() != null) {
                            MyTracker.instance(getActivity()).trackLink(new MyTracker.LinkEvent("SignIn", "Click", ""));
                        }

                        if (getView() != null) {

                            String username = null;
                            String password = null;

                            if (et_username != null) {
                                username = et_username.getText().toString();
                            }
                            if (et_password != null) {
                                password = et_password.getText().toString();
                            }
                            // Blank fields make the tap do nothing, with no message; only the
                            // empty string is rejected, so "  " passes.
                            if (username != null && password != null && !username.equals("") && !password.equals("")) {
                                // One UserModel is reused across taps, and each tap overwrites its
                                // name and password.
                                if (userModel == null) {
                                    userModel = new UserModel();
                                }

                                userModel.setUserName(username);
                                userModel.setUserPassword(password);

                                // The reference is kept so onStop can cancel the task.
                                mDoLogin = new DoLogin().execute();

                            }
                        }
                    }
                });
            }

            TextView tv_register_now = (TextView) getView().findViewById(R.id.tv_register_now);
            if (tv_register_now != null) {
                tv_register_now.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null) {
                            MyTracker.instance(getActivity()).trackLink(new MyTracker.LinkEvent("RegisterNow", "Click", ""));

                            // Added to the back stack, so Back returns to this login screen.
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, RegisterFragment.newInstance(), "RegisterFragment").addToBackStack(null).commit();
                        }
                    }
                });
            }

            TextView tv_forgot_password = (TextView) getView().findViewById(R.id.tv_forgot_password);
            if (tv_forgot_password != null) {
                tv_forgot_password.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null) {
                            MyTracker.instance(getActivity()).trackLink(new MyTracker.LinkEvent("ForgotYourPassword", "Click", ""));

                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, ForgotPasswordFragment.newInstance()).addToBackStack(null).commit();

                        }
                    }
                });
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() != null) {
            MyTracker.instance(getActivity()).trackPage(new MyTracker.ActivityMeasurement(this.mTrackName, ""));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Google sign-in uses RC_SIGN_IN; every other request code is treated as a Facebook
        // result.
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        } else {
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        }


    }

    /**
     * Copies the Google account into googleUserModel, with the account id as the user name, then
     * starts DoGoogleLogin, which sends it to the server.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        // A failed or cancelled Google sign-in, or a missing intent (null result), is ignored
        // silently.
        if (result != null && result.isSuccess()) {

            GoogleSignInAccount acct = result.getSignInAccount();
            if (acct != null) {
                googleUserModel = new UserModel();
                googleUserModel.setUserName(acct.getId());
                if (acct.getPhotoUrl() != null) {
                    // The photo URL is set only when the account has one.
                    googleUserModel.setPhotoURL(acct.getPhotoUrl().toString());
                }
                googleUserModel.setDisplayName(acct.getDisplayName());
                googleUserModel.setEmail(acct.getEmail());

                // A running Google task is cancelled and its dialog closed before the field is
                // replaced; a cancelled AsyncTask skips onPostExecute, which is where the dialog
                // is normally hidden.
                if (mDoGoogleLogin != null && mDoGoogleLogin.getStatus() == AsyncTask.Status.RUNNING) {
                    mDoGoogleLogin.cancel(true);
                    UIUtils.hideProgressDialogBox(mDoGoogleLogin);
                }
                mDoGoogleLogin = new DoGoogleLogin().execute();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Each running task is cancelled when the screen stops, and its dialog is hidden here
        // because onPostExecute will not run for a cancelled task.
        if (mDoLogin != null && mDoLogin.getStatus() == AsyncTask.Status.RUNNING) {
            mDoLogin.cancel(true);
            UIUtils.hideProgressDialogBox(mDoLogin);
        }

        if (mDoFacebookLogin != null && mDoFacebookLogin.getStatus() == AsyncTask.Status.RUNNING) {
            mDoFacebookLogin.cancel(true);
            UIUtils.hideProgressDialogBox(mDoFacebookLogin);
        }

        if (mDoGoogleLogin != null && mDoGoogleLogin.getStatus() == AsyncTask.Status.RUNNING) {
            mDoGoogleLogin.cancel(true);
            UIUtils.hideProgressDialogBox(mDoGoogleLogin);
        }
        // Hides the soft keyboard left open from the text fields.
        if (getActivity() != null && getView() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getApplicationWindowToken(), 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    /**
     * Sends the username and password set by the sign-in button; onPostExecute branches on the
     * error code: 0 saves the user and opens home, the no-country code saves the user and asks for
     * a country, the update code stores and shows the upgrade message, any other code toasts the
     * message, and a null result toasts "fail to connect".
     */
    public class DoLogin extends AsyncTask<Void, Void, Void> {
        /**
         * Hides the fragment's resultModel, so this task's result is never seen by the other two
         * tasks.
         */
        UserModel.UserResponseModel resultModel;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The task itself is passed, the same object later given to hideProgressDialogBox.
            UIUtils.showProgressDialogBox(getActivity(), getResources().getString(R.string.plz_wait_while), DoLogin.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (userModel != null) {
                // userModel.doLogin runs on the background thread; if userModel is null the result
                // stays null and ends in the "fail to connect" toast.
                resultModel = userModel.doLogin(getActivity());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            UIUtils.hideProgressDialogBox(this);

            // A fragment no longer attached to an activity drops the result without any message.
            if (getActivity() != null) {
                if (resultModel != null) {
                    if (resultModel.getResponseBody().getErrorCode() == 0) {
                        UserModel.saveUserModel(getActivity(), resultModel.getResponseBody().getUserModel());
                        // Uses the application context; startHomeActivity's flags start a new task
                        // and clear the current one.
                        MainActivity.startHomeActivity(getActivity().getApplicationContext());
                    } else if (resultModel.getResponseBody().getErrorCode() == ApiConstants.ERROR_CODE_NO_COUNTRY_FOUND) {
                        // The user is saved even in this case, before the country selection dialog
                        // is shown.
                        UserModel.saveUserModel(getActivity(), resultModel.getResponseBody().getUserModel());
                        UIUtils.showCountrySelectionDialog(getActivity(), resultModel.getResponseBody().getMessage());
                    } else if (resultModel.getResponseBody().getErrorCode() == ApiConstants.ERROR_CODE_UPDATE_APP_MESSAGE) {
                        AppVersionModel.setStoreAppStoreErrorMsg(getActivity(), resultModel.getResponseBody().getMessage());
                        UIUtils.showUpgradeDialog(getActivity(), resultModel.getResponseBody().getMessage());
                    } else {
                        Toast.makeText(getActivity(), resultModel.getResponseBody().getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "fail to connect", Toast.LENGTH_LONG).show();
                }
            }

        }
    }

    /**
     * Facebook login task; it passes the fragment itself to UserModel.getFacebookData, and
     * onPostExecute then reads the fragment's shared resultModel field.
     */
    public class DoFacebookLogin extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clears the shared result first, so a value left by an earlier attempt is not read as
            // this one's.
            resultModel = null;
            UIUtils.showProgressDialogBox(getActivity(), getResources().getString(R.string.plz_wait_while), DoFacebookLogin.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Exceptions are logged and swallowed; if resultModel is still null afterwards,
            // onPostExecute shows "fail to connect".
            try {
                if (getActivity() != null) {

                    UserModel.getFacebookData(LoginFragment.this);

                }
            } catch (Exception ex) {
                Logger.dump(ex);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            UIUtils.hideProgressDialogBox(this);

            if (getActivity() != null) {
                // Only error code 0 counts as success here; every other code, including the
                // no-country and update codes that DoLogin handles, is shown as a toast.
                if (resultModel != null) {
                    if (resultModel.getResponseBody().getErrorCode() == 0) {
                        UserModel.saveUserModel(getActivity(), resultModel.getResponseBody().getUserModel());
                        MainActivity.startHomeActivity(getActivity().getApplicationContext());
                    } else {
                        Toast.makeText(getActivity(), resultModel.getResponseBody().getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "fail to connect", Toast.LENGTH_LONG).show();
                }
            }
        }

    }

    /**
     * Google login task; it sends googleUserModel to the server and stores the reply in the
     * fragment's shared resultModel field.
     */
    public class DoGoogleLogin extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            resultModel = null;
            UIUtils.showProgressDialogBox(getActivity(), getResources().getString(R.string.plz_wait_while), DoGoogleLogin.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                if (getActivity() != null) {

                    // Runs only after handleSignInResult has set googleUserModel; a thrown
                    // exception leaves resultModel null.
                    resultModel = googleUserModel.doGoogleLogin(getActivity());

                }
            } catch (Exception ex) {
                Logger.dump(ex);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            UIUtils.hideProgressDialogBox(this);

            if (getActivity() != null) {
                if (resultModel != null) {
                    // Handles code 0 and all other codes the same way as DoFacebookLogin.
                    if (resultModel.getResponseBody().getErrorCode() == 0) {
                        UserModel.saveUserModel(getActivity(), resultModel.getResponseBody().getUserModel());
                        MainActivity.startHomeActivity(getActivity().getApplicationContext());
                    } else {
                        Toast.makeText(getActivity(), resultModel.getResponseBody().getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "fail to connect", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
