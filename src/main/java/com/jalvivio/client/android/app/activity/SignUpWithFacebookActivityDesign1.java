/*
 * The design1 sign-up form for a Facebook user: starts from the Facebook profile's name and
 * email, asks for a password, state and country, and registers the member. An info dialog tells
 * which Facebook data the form uses.
 */
package com.jalvivio.client.android.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.api.UserFields;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.ArrayList;
import java.util.Arrays;

import app.listeners.ShowDialogClickListener;
import app.listeners.SignUpFacebookDialogShowListener;
import app.listeners.SignUpFacebookListChangeListener;
import app.listeners.SignUpWheelSelectListener;

/**
 * Differs from SignUpActivityDesign1 by asking for a country and offering no favorite store. Both
 * pickers are bottom sheets built once in onCreate from resource arrays.
 */
public class SignUpWithFacebookActivityDesign1 extends Activity {

    public EditText firstNameField, lastNameField, emailField, passwordField;
    /**
     * selectedValueView shows the picked country and stateField the picked state; submit reads
     * both back from their displayed text.
     */
    public TextView stateField, selectedValueView, submitButton;
    public Dialog infoDialog;
    /**
     * pickerDialog lists states and countryDialog lists countries.
     */
    public BottomSheetDialog pickerDialog, countryDialog;
    public ProgressDialog progressDialog;
    public AsyncTask<?, ?, ?> registerTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_up_with_facebook_design1);
        firstNameField = (EditText) findViewById(R.id.signUpFacebookFirstName);
        lastNameField = (EditText) findViewById(R.id.signUpFacebookLastName);
        emailField = (EditText) findViewById(R.id.signUpFacebookEmail);
        passwordField = (EditText) findViewById(R.id.signUpFacebookPassword);
        stateField = (TextView) findViewById(R.id.signUpFacebookState);
        selectedValueView = (TextView) findViewById(R.id.signUpFacebookCountry);
        submitButton = (TextView) findViewById(R.id.signUpFacebookSubmit);
        // Prefilled from preferences on every launch, with no extra checked.
        firstNameField.setText(AppUtil.getStringToPrefs(this, "user_FirstName"));
        lastNameField.setText(AppUtil.getStringToPrefs(this, "user_Lastname"));
        emailField.setText(AppUtil.getStringToPrefs(this, "user_Email"));

        // Built once and reused; the null button listener still closes the dialog when OK is
        // tapped.
        infoDialog = new AlertDialog.Builder(this).setTitle(R.string.facebook_account_title)
                .setMessage(R.string.sign_up_facebook_info).setPositiveButton(R.string.ok, null).create();
        findViewById(R.id.signUpFacebookInfo).setOnClickListener(new ShowDialogClickListener(this));

        ListBottomSheet stateSheet = new ListBottomSheet();
        // The states come from the same resource array as the state sheet of
        // SignUpActivityDesign1.
        pickerDialog = stateSheet.createListBottomSheet(this,
                new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.stateProvince_array))), "state");
        stateSheet.setListChangeListener(new SignUpWheelSelectListener(this));
        stateField.setOnClickListener(new SignUpFacebookDialogShowListener(this));

        ListBottomSheet countrySheet = new ListBottomSheet();
        countryDialog = countrySheet.createListBottomSheet(this,
                new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.country_array))), "country");
        countrySheet.setListChangeListener(new SignUpFacebookListChangeListener(this));
        // The country sheet is opened directly here, while the state sheet is opened through
        // SignUpFacebookDialogShowListener.
        selectedValueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countryDialog.show();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // cancel(false) makes AsyncTask skip onPostExecute, so a finished request cannot open home
        // from a destroyed activity.
        if (registerTask != null) {
            registerTask.cancel(false);
            registerTask = null;
        }
        // Dismissed so the dialog's window does not outlive the activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    /** Checks the form and registers the member. */
    public void submit() {
        UserFields fields = new UserFields();
        fields.firstName = firstNameField.getText().toString().trim();
        fields.lastName = lastNameField.getText().toString().trim();
        fields.email = emailField.getText().toString().trim();
        fields.username = fields.email;
        fields.password = passwordField.getText().toString();
        // State and country are not checked, so with nothing picked they are sent as whatever text
        // the views show.
        fields.stateProvince = stateField.getText().toString();
        fields.country = selectedValueView.getText().toString();
        // Only first name, email and password are required; first name and email are checked after
        // trimming, the password as typed.
        if (TextUtils.isEmpty(fields.firstName) || TextUtils.isEmpty(fields.email) || TextUtils.isEmpty(fields.password)) {
            AppUtil.showToast(this, getResources().getString(R.string.sign_up_required_fields), true);
            return;
        }
        // Stored so onDestroy can cancel it.
        registerTask = new RegisterTask(fields).execute();
    }

    /** Registers the member and signs in. */
    @SuppressLint("StaticFieldLeak")
    public class RegisterTask extends AsyncTask<Void, Void, Object> {
        public final UserFields fields;

        public RegisterTask(UserFields fields) {
            this.fields = fields;
        }

        @Override
        public void onPreExecute() {
            // Non-cancelable; it stays until onPostExecute or onDestroy dismisses it.
            progressDialog = ProgressDialog.show(SignUpWithFacebookActivityDesign1.this, null,
                    getResources().getString(R.string.loading_title_label), true, false);
        }

        @Override
        public Object doInBackground(Void... params) {
            // null is passed where SignUpActivityDesign1 passes a favorite-store code.
            return SignInFlow.register(SignUpWithFacebookActivityDesign1.this, fields, null);
        }

        @Override
        public void onPostExecute(Object result) {
            // Cleared before the result is handled, and the dialog is dismissed before navigating
            // or showing a toast.
            registerTask = null;
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            // Any other result leaves the form with no message.
            if (result instanceof AccountInformation) {
                SignInFlow.openHome(SignUpWithFacebookActivityDesign1.this);
            } else if (result instanceof Exception) {
                AppUtil.showToast(SignUpWithFacebookActivityDesign1.this,
                        AppUtil.mapError(SignUpWithFacebookActivityDesign1.this, ((Exception) result).getMessage()), false);
            }
        }
    }
}
