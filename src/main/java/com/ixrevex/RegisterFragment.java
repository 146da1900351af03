/*
 * Runs a sign-up screen that offers three routes: a form with name, email, password, country and
 * an optional picture, Facebook login, and Google sign-in. When the host activity is created, the
 * fragment fetches the country list if it has none and wires the file and register buttons;
 * onCreateView wires the two social-login buttons. Each server call runs in an inner AsyncTask.
 * Its onPreExecute shows a progress dialog, doInBackground calls a model method, and onPostExecute
 * hides the dialog and branches on the response error code. Results from started activities come
 * back through onActivityResult: code 101 goes to the Google handler and any other code goes to
 * the Facebook callback manager. The Facebook and Google tasks share the fragment's resultModel
 * field, and handleSignInResult must fill googleUserModel before DoGoogleLogin runs.
 */
package com.ixrevex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.EditText;
import android.widget.Spinner;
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
import com.ixrevex.app.CountryModel;
import com.ixrevex.app.UserModel;
import com.ixrevex.uiutils.Logger;
import com.ixrevex.uiutils.MyTracker;
import com.ixrevex.uiutils.UIUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Also acts as the connection-failure listener handed to the Google API client's auto-manage
 * setup.
 */
public class RegisterFragment extends Fragment implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Created on the first valid register click and reused on later clicks, so each click
     * overwrites its name, email and password.
     */
    public UserModel userModel = null;
    /**
     * Each task field holds the latest started task, so a running one can be found and cancelled
     * before a new one starts or in onStop.
     */
    public AsyncTask<Void, Void, Void> mDoRegister,mDoFacebookLogin,mDoGoogleLogin;
    /**
     * These messages are shown in a toast when form validation fails.
     */
    private final String INVALID_NAME = "provide valid name";
    private final String INVALID_EMAIL = "provide valid email";
    private final String INVALID_PASSWORD = "provide passoword";
    private final String INVALID_CONFIRM_PASSWORD = "provide valid confirm password";
    private final String INVALID_PASSWORD_AND_CONFIRM_PASSWORD = "password and confirm password not matched";
    private final String INVALID_COUTNRY = "provide country";
    /**
     * Stays null until a picture is picked, and is passed to doRegister with the rest of the form.
     */
    private Uri selectedImageUri = null;
    /**
     * Holds the countries without the spinner heading, so list index i matches spinner position i
     * + 1.
     */
    public ArrayList<CountryModel> countryList;
    public static final int PICK_IMAGE_REQUEST = 1;
    /**
     * Shared by the Facebook and Google tasks; each task's onPreExecute sets it to null, so an
     * earlier response is never read as a new one.
     */
    public UserModel.UserResponseModel resultModel = null;
    CallbackManager callbackManager;
    /**
     * Request code for the Google sign-in activity, which onActivityResult uses to tell its result
     * apart from Facebook's.
     */
    int RC_SIGN_IN = 101;
    /**
     * Built from the signed-in Google account in handleSignInResult, then read by DoGoogleLogin in
     * the background.
     */
    UserModel googleUserModel=null;
    /**
     * Created lazily on the first Google button click, then reused by later clicks.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Page name reported to the tracker each time the fragment resumes.
     */
    private String mTrackName = "RegisterView";

    public RegisterFragment() {
    }

    /**
     * Takes no arguments bundle; all state is filled in later by the lifecycle methods and tasks.
     */
    public static RegisterFragment newInstance() {
        RegisterFragment fragment = new RegisterFragment();
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.register_view, container, false);
        // Facebook login results reach this manager only when onActivityResult forwards them,
        // which it does for every request code except 101.
        callbackManager = CallbackManager.Factory.create();
        // On a successful login, only a network check is done here; the LoginResult is not passed
        // on, and the task gets the fragment itself.
        LoginManager.getInstance().registerCallback(callbackManager,new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // The callback can arrive when the fragment is no longer attached, and in
                        // that case nothing happens.
                        if(getActivity()!=null) {
                            if (UIUtils.isConnected(getActivity())) {
                                // A Facebook task that is still running is cancelled first, so
                                // that only the newest login's result is handled.
                                if (mDoFacebookLogin != null && mDoFacebookLogin.getStatus() == AsyncTask.Status.RUNNING) {
                                    mDoFacebookLogin.cancel(true);
                                }
                                mDoFacebookLogin = new DoFacebookLogin().execute();
                            } else
                                RegisterFragment.getAlertDialogInternetConnection(getActivity());
                        }
                    }

                    // A cancelled or failed Facebook login does nothing and shows no message.
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException exception) {
                    }
                });
        Button btnFacebookLogin=(Button)view.findViewById(R.id.btn_facebook_login);
        if(btnFacebookLogin!=null) {
            btnFacebookLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getActivity()!=null) {
                        MyTracker.instance(getActivity()).trackLink(new MyTracker.LinkEvent("LoginWithFacebook", "Click", ""));
                    }
                    // Requests the public profile and email read permissions, with this fragment
                    // as the caller so the result returns through its onActivityResult.
                    LoginManager.getInstance().logInWithReadPermissions(RegisterFragment.this, Arrays.asList("public_profile", "email"));
                }
            });
        }
        Button btnGoogleLogin=(Button)view.findViewById(R.id.btn_google_signin);
        btnGoogleLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity()!=null)
                {
                    MyTracker.instance(getActivity()).trackLink(new MyTracker.LinkEvent("LoginWithGoogle","Click",""));
                }
                // Builds options that ask for the default sign-in plus the account's email
                // address.
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .build();

                // The client is built only once. enableAutoManage ties its connection to the host
                // activity, and this fragment receives connection failures.
                if (mGoogleApiClient == null) {
                    try {
                        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                                .enableAutoManage(getActivity(), RegisterFragment.this)
                                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                                .build();
                    } catch (Exception e) {
                    }
                }
                // The returned intent's result comes back to onActivityResult under RC_SIGN_IN,
                // which is 101.
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                startActivityForResult(signInIntent, RC_SIGN_IN);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this instance, with its countryList and userModel, across configuration changes,
        // so setView can skip a second country fetch once the list is loaded.
        setRetainInstance(true);
        this.setHasOptionsMenu(true);
        // Runs after the view exists, because setView looks its buttons up through getView().
        setView();
    }
    /**
     * Static, so there is one slot for the whole app; each call replaces it, and dismissing the
     * dialog sets it back to null.
     */
    private static AlertDialog alertDialog;

    /**
     * Builds and shows the no-connection dialog right away; its OK button only closes it.
     */
    public static void getAlertDialogInternetConnection(Context context) {
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle("Internet Connection Problem");
        alertDialog.setMessage("No active internet connection found. Please check the internet connection.");
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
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
    public void onResume() {
        super.onResume();
        if(getActivity()!=null)
        {
            // Reports a page view each time the screen comes back to the front, not just the first
            // time it opens.
            MyTracker.instance(getActivity()).trackPage(new MyTracker.ActivityMeasurement(mTrackName,""));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (mGoogleApiClient != null) {
                // Stops the activity-tied auto-management and disconnects. Any exception here is
                // swallowed, so onPause always completes.
                mGoogleApiClient.stopAutoManage(getActivity());
                mGoogleApiClient.disconnect();
            }
        }catch (Exception ex)
        {}
    }

    @Override
    public void onStop() {
        super.onStop();
        // cancel() on a running AsyncTask skips onPostExecute, where the dialog is normally
        // hidden, so the dialog is hidden here by hand.
        if (mDoRegister != null) {
            if (mDoRegister.getStatus() == AsyncTask.Status.RUNNING) {
                mDoRegister.cancel(true);
                UIUtils.hideProgressDialogBox(mDoRegister);
            }

        }
        if (mDoFacebookLogin != null) {
            if (mDoFacebookLogin.getStatus() == AsyncTask.Status.RUNNING) {
                mDoFacebookLogin.cancel(true);
                UIUtils.hideProgressDialogBox(mDoFacebookLogin);
            }
        }
        // Closes the soft keyboard that an edit field may have left open, but only when both the
        // activity and the view still exist.
        if(getActivity()!=null && getView()!=null)
        {
            InputMethodManager imm = (InputMethodManager) getActivity(). getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getApplicationWindowToken(), 0);
        }

    }

    /**
     * Sets the header title of the action bar.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // getActionBar() can be null or lack the custom view; any exception from this lookup is
        // caught, and the title is left unchanged.
        try {
            if (getActivity() != null) {
                View headerView = getActivity().getActionBar().getCustomView();
                if (headerView != null) {
                    TextView title = (TextView) headerView.findViewById(R.id.tv_header_title);
                    if (title != null) {
                        title.setText(getActivity().getResources().getString(R.string.register_title));
                    }
                }
            }


        } catch (Exception e) {
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Google's result is read from the intent; any other request code, the image picker's code
        // 1 among them, goes to the Facebook manager.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
        else {
            if (callbackManager != null) {

                callbackManager.onActivityResult(requestCode, resultCode, data);

            }
        }

    }

    private void handleSignInResult(GoogleSignInResult result) {
        // A failed or cancelled sign-in, a missing intent (null result), or one with no account,
        // does nothing and shows no message.
        if (result != null && result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            if (acct != null) {
                // The Google account ID is used as the user name. The photo URL is set only when
                // the account has one, since calling toString on null would throw.
                googleUserModel=new UserModel();
                googleUserModel.setUserName(acct.getId());
                if(acct.getPhotoUrl()!=null) {
                    googleUserModel.setPhotoURL(acct.getPhotoUrl().toString());
                }
                googleUserModel.setDisplayName(acct.getDisplayName());
                googleUserModel.setEmail(acct.getEmail());

                // A running Google task is cancelled and its dialog closed before the new task
                // opens its own dialog.
                if (mDoGoogleLogin != null) {
                    if (mDoGoogleLogin.getStatus() == AsyncTask.Status.RUNNING) {
                        mDoGoogleLogin.cancel(true);
                        UIUtils.hideProgressDialogBox(mDoGoogleLogin);
                    }
                }
                mDoGoogleLogin = new DoGoogleLogin().execute();
            }
        }
    }
    public void selectImage() {
        Intent intent = new Intent();
        // Asks for any image type through a chooser, under request code PICK_IMAGE_REQUEST.
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
    }
    public void processImage(Intent data) {
        // The picked image's URI is kept for DoRegister, which sends it with the registration.
        selectedImageUri = data.getData();
        if (getView() != null) {
            TextView tvChosenFile = (TextView) getView().findViewById(R.id.tvChoseFile);
            if (tvChosenFile != null) {
                // The label is cleared first, so an intent without data leaves it blank instead of
                // showing the previous file.
                tvChosenFile.setText("");
                if (selectedImageUri != null) {
                    tvChosenFile.setText(selectedImageUri.toString());
                }
            }
        }
    }
    public void setView() {
        // Fetches the countries only when none are loaded; a retained instance that already has
        // them skips the call.
        if (countryList == null || countryList.size() == 0) {
            new DoGetCountryList().execute();
        }
        if (getView() != null) {

            // Each button is null-checked, so a layout without it is just not wired.
            Button btnChoseFile = (Button) getView().findViewById(R.id.btnChoseFile);
            if (btnChoseFile != null) {
                btnChoseFile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectImage();
                    }
                });
            }
            Button btnRegister = (Button) getView().findViewById(R.id.btn_register);
            if (btnRegister != null) {
                btnRegister.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(getActivity()!=null)
                        {
                            MyTracker.instance(getActivity()).trackLink(new MyTracker.LinkEvent("RegisterNow","Click",""));
                        }
                        // The fields are read at click time, not at setup, so the latest text is
                        // used.
                        Spinner spinner = (Spinner) getView().findViewById(R.id.spin_select_country);
                        EditText editText = (EditText) getView().findViewById(R.id.edtTitle);
                        String displayName = editText.getText().toString();

                        EditText mailEditText = (EditText) getView().findViewById(R.id.et_email_address);
                        String email = mailEditText.getText().toString();

                        EditText passwordEditText = (EditText) getView().findViewById(R.id.et_password);
                        String password = passwordEditText.getText().toString();


                        // Checks run in order and the first failure wins. With both name and email
                        // empty, only "provide valid name" is shown.
                        String errorMsg = null;
                        if (displayName == null || displayName.equals("")) {
                            errorMsg = INVALID_NAME;
                        } else if (email == null || email.equals("")) {
                            errorMsg = INVALID_EMAIL;
                        } else if (password == null || password.equals("")) {
                            errorMsg = INVALID_PASSWORD;
                        } else if (spinner.getSelectedItemPosition() == 0)
                        {
                            errorMsg = INVALID_COUTNRY;
                        }

                        if (errorMsg == null) {
                            // A missing photo is not an error; the image is optional and
                            // selectedImageUri can still be null here.
                            if (userModel == null) {
                                userModel = new UserModel();
                            }
                            userModel.setDisplayName(displayName);
                            userModel.setEmail(email);
                            userModel.setUserPassword(password);
                            // Position 0 is the "Select a Country" heading, so the list index is
                            // position - 1. This bound check stops an out-of-range get when the
                            // list has not loaded yet. If it fails, the country ID is left at
                            // whatever the model already held.
                            if (countryList != null && spinner.getSelectedItemPosition() - 1 < countryList.size()) {
                                CountryModel country = countryList.get(spinner.getSelectedItemPosition() - 1);

                                if (country != null) {
                                    userModel.setCountryID(country.getCountryId());

                                }
                            }
                            // A new register task is started on each valid click without checking
                            // for one already running.
                            mDoRegister = new DoRegister().execute();
                        } else {
                            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }

        }
    }
    /**
     * Runs the Facebook-backed login and handles the server reply the same way DoGoogleLogin does.
     */
    public class DoFacebookLogin extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared so that, if the background call stores nothing, onPostExecute sees null and
            // shows "fail to connect".
            resultModel = null;
            UIUtils.showProgressDialogBox(RegisterFragment.this.getActivity(), RegisterFragment.this.getResources().getString(R.string.plz_wait_while), this);


        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                if (getActivity() != null) {
                    // Does not assign resultModel itself and passes the whole fragment to the
                    // model. Exceptions are logged, and resultModel keeps whatever value it holds.
                    UserModel.getFacebookData(RegisterFragment.this);
                }
            } catch (Exception e) {
                Logger.dump(e);
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            UIUtils.hideProgressDialogBox(this);
            if (getActivity() != null) {
                // Code 0 saves the returned user and opens the home screen. The no-country code
                // saves the user and asks for a country. The update code stores the message and
                // shows the upgrade dialog. Any other code shows the server message.
                if (resultModel != null) {
                    if (resultModel.getResponseBody().getErrorCode() == 0) {
                        UserModel.saveUserModel(getActivity(), resultModel.getResponseBody().getUserModel());
                        MainActivity.startHomeActivity(getActivity().getApplicationContext());
                    }
                    else if (resultModel.getResponseBody().getErrorCode() == ApiConstants.ERROR_CODE_NO_COUNTRY_FOUND) {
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
    public class DoGoogleLogin extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared for the same reason as in DoFacebookLogin, since the two tasks share this
            // field.
            resultModel = null;
            UIUtils.showProgressDialogBox(RegisterFragment.this.getActivity(), RegisterFragment.this.getResources().getString(R.string.plz_wait_while), this);


        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                if (getActivity() != null) {
                    // googleUserModel was set in handleSignInResult just before this task started;
                    // a thrown exception is logged and leaves resultModel null.
                    resultModel = googleUserModel.doGoogleLogin(getActivity());
                }
            } catch (Exception e) {
                Logger.dump(e);
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            UIUtils.hideProgressDialogBox(this);
            if (getActivity() != null) {
                if (resultModel != null) {
                    if (resultModel.getResponseBody().getErrorCode() == 0) {
                        UserModel.saveUserModel(getActivity(), resultModel.getResponseBody().getUserModel());
                        MainActivity.startHomeActivity(getActivity().getApplicationContext());
                    }
                    else if (resultModel.getResponseBody().getErrorCode() == ApiConstants.ERROR_CODE_NO_COUNTRY_FOUND) {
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
     * Sends the form data with the optional image. Unlike the social logins, a success here only
     * shows the server's message: nothing is saved and the screen does not change.
     */
    public class DoRegister extends AsyncTask<Void, Void, Void> {
        /**
         * This field hides the fragment's resultModel, so this task reads and writes only its own
         * copy.
         */
        UserModel.UserResponseModel resultModel;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            UIUtils.showProgressDialogBox(RegisterFragment.this.getActivity(), RegisterFragment.this.getResources().getString(R.string.plz_wait_while), this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Without a userModel no call is made, resultModel stays null, and "fail to connect"
            // is shown.
            if (userModel != null) {
                resultModel = userModel.doRegister(getActivity(), selectedImageUri);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            UIUtils.hideProgressDialogBox(this);
            if (getActivity() != null) {
                if (resultModel != null) {
                    // Error code 0 means the registration succeeded.
                    if (resultModel.getResponseBody().getErrorCode() == 0) {
                        Toast.makeText(getActivity(), resultModel.getResponseBody().getMessage(), Toast.LENGTH_LONG).show();
                    } else if (resultModel.getResponseBody().getErrorCode() == ApiConstants.ERROR_CODE_NO_COUNTRY_FOUND) {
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


    public class DoGetCountryList extends AsyncTask<Void, Void, Void> {
        /**
         * This task's own response field, separate from the fragment's resultModel.
         */
        CountryModel.CountryResponseModel resultModel;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            super.onPreExecute();
            UIUtils.showProgressDialogBox(RegisterFragment.this.getActivity(), getResources().getString(R.string.plz_wait_while), this);
        }

        @Override
        protected Void doInBackground(Void... params) {

            // The response carries its status and payload under getD(), unlike the user responses,
            // which use getResponseBody().
            resultModel = (new CountryModel()).getCountryList(getActivity());


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            UIUtils.hideProgressDialogBox(this);
            if (getActivity() != null) {

                if (resultModel != null) {
                    // Only code 0 stores the list and rebuilds the spinner. Any other outcome
                    // leaves countryList as it was, so the next setView call fetches again.
                    if (resultModel.getD().getErrorCode() == 0) {
                        countryList = resultModel.getD().getResult();
                        updateSpinner();
                    }
                    else if (resultModel.getD().getErrorCode() == ApiConstants.ERROR_CODE_NO_COUNTRY_FOUND) {
                        UIUtils.showCountrySelectionDialog(getActivity(), resultModel.getD().getMessage());
                    } else if (resultModel.getD().getErrorCode() == ApiConstants.ERROR_CODE_UPDATE_APP_MESSAGE) {
                        AppVersionModel.setStoreAppStoreErrorMsg(getActivity(), resultModel.getD().getMessage());
                        UIUtils.showUpgradeDialog(getActivity(), resultModel.getD().getMessage());
                    } else {
                        Toast.makeText(getActivity(), resultModel.getD().getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "fail to connect", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    public void updateSpinner() {
        if (getView() != null) {

            Spinner spinner = (Spinner) getView().findViewById(R.id.spin_select_country);
            if (spinner != null) {
                // Rebuilt from scratch on each call, so it reflects the current countryList.
                ArrayList<String> data = new ArrayList<>();
                if (countryList != null) {
                    // The heading is added only when a list exists. With three countries the
                    // spinner holds four entries, and position 2 maps to list index 1. With a null
                    // list it holds none.
                    data.add("Select a Country");
                    for (int i = 0; i < countryList.size(); i++) {
                        data.add(countryList.get(i).getCountryName());
                    }
                }


                // Uses the project's SpinnerAdapter with the host activity as its context.
                SpinnerAdapter adaptor = new SpinnerAdapter(getActivity(), data, 2);
                spinner.setAdapter(adaptor);

            }

        }
    }

    /**
     * Failures reported through auto-management are ignored here.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

}
