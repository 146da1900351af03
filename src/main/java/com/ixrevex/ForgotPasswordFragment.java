/*
 * A screen where the user enters an email address to request a password reset. setView wires the
 * submit button: it reads the email, stores it on a UserModel created on first use, and starts
 * DoForgotPassword, whose handle is kept in mDoForgotPassword. The task calls doForgotPassword on
 * that model in the background and then toasts the server's message or a connection failure.
 * onStop cancels a task that is still running and hides its progress dialog. onPrepareOptionsMenu
 * sets the action bar header title.
 */
package com.ixrevex;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrevex.app.UserModel;
import com.ixrevex.uiutils.UIUtils;

public class ForgotPasswordFragment extends Fragment {
    /**
     * Handle to the most recently started task, kept so onStop can cancel it. Each submit replaces
     * it.
     */
    public AsyncTask<Void, Void, Void> mDoForgotPassword;
    /**
     * Created on the first submit and reused afterwards, so later submits only change its email.
     */
    private UserModel userModel = null;

    public static ForgotPasswordFragment newInstance() {
        ForgotPasswordFragment f = new ForgotPasswordFragment();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        return inflater.inflate(R.layout.forgot_password_view, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A retained instance keeps userModel and the task handle across configuration changes.
        setRetainInstance(true);
        // Needed so that onPrepareOptionsMenu is called and can set the header title.
        setHasOptionsMenu(true);

        setView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only a task still RUNNING is cancelled. A cancelled AsyncTask does not get
        // onPostExecute, so its progress dialog has to be hidden here.
        if (mDoForgotPassword != null && mDoForgotPassword.getStatus() == AsyncTask.Status.RUNNING) {
            mDoForgotPassword.cancel(true);
            UIUtils.hideProgressDialogBox(mDoForgotPassword);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
        if (getActivity() != null) {
            // Reads the custom action bar view installed by the host activity. If it or the title
            // view is missing, nothing is set.
            View currentView = getActivity().getActionBar().getCustomView();

            if (currentView != null) {
                TextView tvHeaderTitle = (TextView) currentView.findViewById(R.id.tv_header_title);
                if(tvHeaderTitle != null){
                    tvHeaderTitle.setText(getActivity().getResources().getString(R.string.forgot_password_title));
                }
            }
        }
    }


    public void setView() {
        if (getView() != null) {
            Button btnSubmit = (Button) getView().findViewById(R.id.btn_submit);
            if (btnSubmit != null) {
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getView() != null) {
                            EditText etEmail = (EditText) getView().findViewById(R.id.et_email_address);
                            if (etEmail != null) {
                                String email = etEmail.getText().toString();
                                // An empty field shows a toast and starts no task. Any non-empty
                                // text is sent as typed, without a format check.
                                if (email != null && email.length() > 0) {
                                    if (userModel == null) {
                                        userModel = new UserModel();
                                    }
                                    userModel.setEmail(email);
                                    // execute() returns the task itself, which is stored for
                                    // onStop.
                                    mDoForgotPassword = new DoForgotPassword().execute();
                                } else {
                                    Toast.makeText(getActivity(), "Please provide email", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                });
            }
        }
    }


    public class DoForgotPassword extends AsyncTask<Void, Void, Void> {

        UserModel.UserResponseModel resultModel;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //show progress dialog box
            UIUtils.showProgressDialogBox(getActivity(), getResources().getString(R.string.plz_wait_while), this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // userModel is set on the UI thread before execute, so it is normally non-null here.
            // If it is null, resultModel stays null and the failure toast is shown.
            if (userModel != null) {
                resultModel = userModel.doForgotPassword(getActivity());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            //hide progress dialog box
            UIUtils.hideProgressDialogBox(this);
            if (getActivity() != null) {
                if (resultModel != null) {
                    // No error code is checked, so both success and server errors simply show the
                    // returned message.
                    Toast.makeText(getActivity(), resultModel.getResponseBody().getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "fail to connect", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

}
