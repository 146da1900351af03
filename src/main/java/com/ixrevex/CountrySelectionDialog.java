/*
 * A dialog in which the user picks either India, through a checkbox, or another country from a
 * spinner, and then sends that choice to update the stored user's profile. When the host activity
 * is created, it binds the views and starts DoGetCountryList. It also dims and disables the
 * spinner and the submit button until one of the two checkboxes is checked. onCheckedChanged keeps
 * the two checkboxes mutually exclusive. On success the fetched list goes into countryList, and
 * updateSpinner builds rows from it with a heading at row 0. Submit copies the spinner row and the
 * checkbox states into fields, which DoRegister reads on its background thread to choose the
 * country id before saving the returned user and moving to the web activity.
 */
package com.ixrevex;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.ixrevex.app.ApiConstants;
import com.ixrevex.app.AppVersionModel;
import com.ixrevex.app.CountryModel;
import com.ixrevex.app.CustomFontCheckBox;
import com.ixrevex.app.UserModel;
import com.ixrevex.uiutils.UIUtils;
import com.ixrevex.web.CricBattleWebActivity;

import java.util.ArrayList;

public class CountrySelectionDialog  extends DialogFragment implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
    //checkbox for select country or not
    CustomFontCheckBox cbIndia;
    CustomFontCheckBox cbCountries;

    Spinner spCountries;
    Button btnSubmit;
    EditText edtEmail;

    String message;

    /**
     * Country id sent to updateMissingInfo when the India box is checked, in place of any entry
     * from countryList.
     */
    public static final int INDIA_ID = 3;

    /**
     * Spinner row captured on submit. Row 0 is the heading, so DoRegister maps row n to
     * countryList index n - 1.
     */
    private int selectedItemPosition;

    /**
     * Checkbox snapshots taken on the UI thread at submit, so the background task reads fixed
     * values rather than live widgets.
     */
    boolean isIndia = false;
    boolean isSelectedCountry = false;

   /**
    * Stays null until DoGetCountryList gets error code 0. Both updateSpinner and DoRegister index
    * into it.
    */
   public  ArrayList<CountryModel> countryList;

    public static CountrySelectionDialog newInstance(String message) {
        CountrySelectionDialog f = new CountrySelectionDialog();
        f.message = message;
        return f;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists by onStart, so it is widened here to full screen width, with
        // its height following the content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.country_selection_dialog,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has inflated the layout, so getView() in setView normally
        // returns the inflated view.
        setView();

    }

    private void setView(){

        if (getView() != null) {
            initViews();

                DoGetCountryList doGetCountryList = new DoGetCountryList();
                // The fetch runs asynchronously. The listeners and the disabled state below are
                // set before its result arrives, and onPostExecute fills the spinner later.
                doGetCountryList.execute();

            btnSubmit.setOnClickListener(this);
            cbCountries.setOnCheckedChangeListener(this);
            cbIndia.setOnCheckedChangeListener(this);
            // Both the spinner and submit start at 0.4 alpha and disabled. Only onCheckedChanged
            // turns them back on.
            spCountries.setEnabled(false);
            spCountries.setAlpha(0.4f);
            btnSubmit.setAlpha(0.4f);
            btnSubmit.setEnabled(false);

        }

    }

    /**
     * Looks up the five widgets from the inflated layout. It must run before any listener or task
     * touches these fields.
     */
    private void initViews(){

        cbIndia = (CustomFontCheckBox) getView().findViewById(R.id.cbIndia);

        cbCountries = (CustomFontCheckBox) getView().findViewById(R.id.cbCountries);

        spCountries = (Spinner) getView().findViewById(R.id.spCountries);

        btnSubmit = (Button) getView().findViewById(R.id.btnSubmit);

        edtEmail = (EditText) getView().findViewById(R.id.edtEmail);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnSubmit :


                // With rows "Select a Country", A and B, picking B gives 2, and DoRegister then
                // uses countryList index 1. A spinner without an adapter reports -1.
                selectedItemPosition = spCountries.getSelectedItemPosition();

                // With India unchecked and the heading, or no row when the list did not load,
                // selected, no country was chosen. The inner test repeats this condition, so only
                // the "Select a Country" toast is reached.
                if(selectedItemPosition <= 0 && cbIndia.isChecked() == false){
                    if(selectedItemPosition <= 0 && cbIndia.isChecked() == false) {
                        Toast.makeText(getActivity(), "Select a Country", Toast.LENGTH_SHORT).show();
                    }else
                    {
                        Toast.makeText(getActivity(), R.string.error_invalid_email, Toast.LENGTH_SHORT).show();
                    }
                }else
                {
                    // Checked India wins over any spinner row. A row above 0 can still be selected
                    // while India is checked, and DoRegister then sends INDIA_ID.
                    isIndia = cbIndia.isChecked();
                    isSelectedCountry = cbCountries.isChecked();

                    DoRegister doRegister = new DoRegister();
                    doRegister.execute();
                }

                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.cbCountries :
                if(isChecked){

                    btnSubmit.setAlpha(1.0f);
                    btnSubmit.setEnabled(true);
                    // Clearing India calls this listener again for cbIndia with false. Because
                    // cbCountries is already checked, that branch leaves submit enabled.
                    cbIndia.setChecked(false);

                    spCountries.setEnabled(true);
                    spCountries.setAlpha(1.0f);

                }else
                {
                    // The spinner keeps its selected row while disabled. Submit stays usable only
                    // if India is checked.
                    spCountries.setEnabled(false);
                    spCountries.setAlpha(0.4f);
                    if(!cbIndia.isChecked()){
                        btnSubmit.setAlpha(0.4f);
                        btnSubmit.setEnabled(false);
                    }
                }
                break;
            case R.id.cbIndia :
                // Unchecking India disables submit again unless the other box is checked.
                if(isChecked){


                    btnSubmit.setAlpha(1.0f);
                    btnSubmit.setEnabled(true);
                    // Unchecking cbCountries re-enters its branch, which disables the spinner
                    // again. India is already checked at that point, so submit stays enabled
                    // there.
                    cbCountries.setChecked(false);
                    spCountries.setEnabled(false);
                    spCountries.setAlpha(0.4f);


                }else if(!cbCountries.isChecked()){
                    btnSubmit.setAlpha(0.4f);
                    btnSubmit.setEnabled(false);
                }
                break;

        }

    }

    /**
     * Shows nothing but an empty spinner when countryList is null, because the heading row is
     * added only for a loaded list.
     */
    public void updateSpinner() {

        if (getView() != null) {

            ArrayList<String> countryArrList = new ArrayList<String>();

            int indiaPosition = 0;
            if (countryList != null) {
                countryArrList.add("Select a Country");
                for (int i = 0; i < countryList.size(); i++) {
                    countryArrList.add(countryList.get(i).getCountryName());
                    if(countryList.get(i).getCountryId() == 24){
                        // The spinner rows are shifted by one for the heading, so the row of
                        // list index i is i + 1. Stays at 0 when that country is absent.
                        indiaPosition = i + 1;
                    }
                }
            }
            // For a list whose ids are 7 and 24, the rows are the heading, the first name and the
            // second name, and row 2 is selected.
            SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), countryArrList, 2);
            spCountries.setAdapter(adapter);

            // Selecting a row does not enable the spinner. It stays disabled until cbCountries is
            // checked.
            spCountries.setSelection(indiaPosition);
        }

    }


    /**
     * Sends the chosen country id through updateMissingInfo and then routes the response by error
     * code: success, no country, app update, or any other message.
     */
    public class DoRegister extends AsyncTask<Void, Void, Void> {

        UserModel.UserResponseModel resultModel;
        UserModel userModel;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //show progress dialog box
            UIUtils.showProgressDialogBox(getActivity(), getResources().getString(R.string.plz_wait_while), this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // If no stored user is found, resultModel stays null and onPostExecute shows "Fail to
            // connect".
            userModel = UserModel.getUserModel(getActivity());
            if (userModel != null) {

                if(isIndia){
                    resultModel = userModel.updateMissingInfo(getActivity(), userModel, INDIA_ID);

                }else
                {
                    // Reached when India is unchecked and the position is above 0, so position - 1
                    // is a valid list index.
                    resultModel = userModel.updateMissingInfo(getActivity(), userModel, countryList.get(selectedItemPosition - 1).getCountryId());

                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The dialog is dismissed before the outcome is handled, so it closes on success and
            // on every failure.
            UIUtils.hideProgressDialogBox(this);
            CountrySelectionDialog.this.dismiss();
            if (getActivity() != null) {
                if (resultModel != null) {
                    if (resultModel.getResponseBody().getErrorCode() == 0) {

                        UserModel.saveUserModel(getActivity(), resultModel.getResponseBody().getUserModel());
                        //to open app main activity here
                        Intent intent = new Intent(getActivity(), CricBattleWebActivity.class);
                        // NEW_TASK together with CLEAR_TASK makes the web activity the root of a
                        // fresh task, so the login screens are dropped from the back stack.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        getActivity().startActivity(intent);
                        // finishAffinity is available from API 16. Older versions only finish the
                        // current activity.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            getActivity().finishAffinity();

                        } else {
                            getActivity().finish();
                        }
                        Toast.makeText(getActivity(), resultModel.getResponseBody().getMessage(), Toast.LENGTH_LONG).show();

                    } else if (resultModel.getResponseBody().getErrorCode() == ApiConstants.ERROR_CODE_NO_COUNTRY_FOUND)
                    {
                        // A no-country response opens the country dialog again, showing the
                        // server's message.
                        UIUtils.showCountrySelectionDialog(getActivity(), resultModel.getResponseBody().getMessage());
                    }else if (resultModel.getResponseBody().getErrorCode() == ApiConstants.ERROR_CODE_UPDATE_APP_MESSAGE) {
                        // The upgrade message is saved before the upgrade dialog is shown.
                        AppVersionModel.setStoreAppStoreErrorMsg(getActivity(), resultModel.getResponseBody().getMessage());
                        UIUtils.showUpgradeDialog(getActivity(), resultModel.getResponseBody().getMessage());
                    } else {
                        Toast.makeText(getActivity(), resultModel.getResponseBody().getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Fail to connect", Toast.LENGTH_LONG).show();
                }
            }
        }

    }

    /**
     * Fetches the country list off the UI thread. Only a response with error code 0 changes
     * countryList and the spinner.
     */
    public class DoGetCountryList extends AsyncTask<Void, Void, Void> {

        CountryModel.CountryResponseModel resultModel;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            //show progress dialog box
            super.onPreExecute();
            UIUtils.showProgressDialogBox(getActivity(), getResources().getString(R.string.plz_wait_while), this);
        }

        @Override
        protected Void doInBackground(Void... params) {

            CountryModel countryModel = new CountryModel();
            // The result is kept in a field for onPostExecute. Null there is treated as a failed
            // connection.
            resultModel = countryModel.getCountryList(getActivity());

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            //hide progress dialog box
            UIUtils.hideProgressDialogBox(this);
            // getActivity() is null if the dialog was detached while the task ran, and then the
            // result is dropped.
            if (getActivity() != null) {
                if (resultModel != null) {
                    if (resultModel.getD().getErrorCode() == 0) {
                        countryList = resultModel.getD().getResult();
                        // On any other outcome the spinner keeps no adapter, so submit sees
                        // position -1 and shows the "Select a Country" toast unless India is
                        // checked.
                        updateSpinner();

                    } else if (resultModel.getD().getErrorCode() == ApiConstants.ERROR_CODE_NO_COUNTRY_FOUND)
                    {
                        UIUtils.showCountrySelectionDialog(getActivity(), resultModel.getD().getMessage());
                    } else if (resultModel.getD().getErrorCode() == ApiConstants.ERROR_CODE_UPDATE_APP_MESSAGE) {
                        AppVersionModel.setStoreAppStoreErrorMsg(getActivity(), resultModel.getD().getMessage());
                        UIUtils.showUpgradeDialog(getActivity(), resultModel.getD().getMessage());
                    } else {
                        Toast.makeText(getActivity(), resultModel.getD().getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Fail to connect", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
