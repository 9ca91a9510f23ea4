/*
 * The classic two-page sign-up form: names, email and password first, then phone and postal
 * code. Each page's missing required fields are listed; the continue button turns active once the
 * page has none (SignUpLayoutListener), and hides while the keyboard is open. Opened with ISFB,
 * the form starts from the Facebook profile's fields. The last page registers the member and
 * signs in.
 */
package com.jalvivio.client.android.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.api.UserFields;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import app.listeners.SignUpLayoutListener;
import app.listeners.SignUpLocationListener;

/**
 * The form's state lives in public fields so the listeners created in onCreate, which receive this
 * activity, can read and change it. currentPage decides which page the text watcher, the back key
 * and onContinue act on.
 */
public class SignUpActivity extends Activity {

    public EditText firstNameField, lastNameField, emailField, passwordField, phoneField, postalCodeField;
    public View firstPage, secondPage;
    public TextView requiredFieldsText, continueButton;
    /**
     * Starts at 1 and is changed only through showPage, which also swaps the two pages'
     * visibility, so the value and what is on screen stay in step.
     */
    public int currentPage = 1;
    public boolean firstPageActive, secondPageActive;
    /**
     * Comma-separated labels of each page's empty required fields, rebuilt by checkPages. An empty
     * string means the page is complete, which is the test that both onContinue and
     * setRequiredFieldsText use.
     */
    public String firstPageErrors = "", secondPageErrors = "";
    public Location bestLocation;
    public GoogleApiClient googleApiClient;
    public ProgressDialog progressDialog;
    /**
     * Kept so onDestroy can cancel a registration that is still running; onPostExecute sets it
     * back to null.
     */
    public AsyncTask<?, ?, ?> registerTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_up_activity);
        firstPage = findViewById(R.id.signUpFirstPage);
        secondPage = findViewById(R.id.signUpSecondPage);
        firstNameField = (EditText) findViewById(R.id.signUpFirstName);
        lastNameField = (EditText) findViewById(R.id.signUpLastName);
        emailField = (EditText) findViewById(R.id.signUpEmail);
        passwordField = (EditText) findViewById(R.id.signUpPassword);
        phoneField = (EditText) findViewById(R.id.signUpPhone);
        postalCodeField = (EditText) findViewById(R.id.signUpPostalCode);
        requiredFieldsText = (TextView) findViewById(R.id.signUpRequiredFields);
        continueButton = (TextView) findViewById(R.id.signUpContinue);

        if (getIntent().getBooleanExtra("ISFB", false)) {
            firstNameField.setText(AppUtil.getStringToPrefs(this, "user_FirstName"));
            lastNameField.setText(AppUtil.getStringToPrefs(this, "user_Lastname"));
            emailField.setText(AppUtil.getStringToPrefs(this, "user_Email"));
        }
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The page flagged is the one showing when the edit happens, so an edit marks only
                // the current page as touched.
                if (currentPage == 1) {
                    firstPageActive = true;
                } else {
                    secondPageActive = true;
                }
                checkPages();
            }
        };
        // The watcher is added after the ISFB prefill, so those setText calls do not flag a page;
        // the checkPages call below picks up the prefilled text instead.
        for (EditText field : new EditText[]{firstNameField, lastNameField, emailField, passwordField, phoneField, postalCodeField}) {
            field.addTextChangedListener(watcher);
        }
        // Computes the missing lists once at start, so both pages begin with lists that match the
        // fields, whether prefilled or empty.
        checkPages();
        View root = findViewById(R.id.signUpRoot);
        root.getViewTreeObserver().addOnGlobalLayoutListener(new SignUpLayoutListener(this, root));
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContinue();
            }
        });

        // The client is built here but connected in onStart and disconnected in onStop, so
        // location updates are requested only while the activity is visible.
        googleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onConnected(Bundle bundle) {
                        try {
                            // Each new connection asks for balanced-power updates, delivered to a
                            // SignUpLocationListener bound to this activity.
                            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient,
                                    LocationRequest.create().setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY),
                                    new SignUpLocationListener(SignUpActivity.this));
                        } catch (SecurityException e) {
                            // Thrown when location permission is missing; the form then carries no
                            // location instead of failing.
                            bestLocation = null;
                        }
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                        // Reconnects at once; the next onConnected requests the updates again.
                        googleApiClient.connect();
                    }
                }).build();
    }

    @Override
    public void onStart() {
        super.onStart();
        googleApiClient.connect();
    }

    @Override
    public void onStop() {
        googleApiClient.disconnect();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // cancel(false) lets a running request finish but makes AsyncTask call onCancelled instead
        // of onPostExecute. No home screen or toast is then opened from a destroyed activity.
        if (registerTask != null) {
            registerTask.cancel(false);
            registerTask = null;
        }
        // Dismissed here so the dialog's window does not outlive the activity; the null check
        // covers the case where no registration has started.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // From page two the back key returns to page one instead of closing; only visibility
        // changes, so typed text is kept.
        if (currentPage == 2) {
            showPage(1);
        } else {
            super.onBackPressed();
        }
    }

    /** Shows the required fields of a page, followed by those still missing. */
    public static void setRequiredFieldsText(SignUpActivity activity, int textId) {
        // Static so code holding only the activity can call it. For example, on page one with
        // first name and email empty, the text becomes the resource text, a line break, then
        // "first-name label, email label".
        String missing = activity.currentPage == 1 ? activity.firstPageErrors : activity.secondPageErrors;
        String text = activity.getResources().getString(textId);
        activity.requiredFieldsText.setText(missing.isEmpty() ? text : text + "\n" + missing);
    }

    /** Recomputes the missing required fields of both pages. */
    public void checkPages() {
        // Phone is never checked, so page two requires only the postal code. Both lists are
        // rebuilt on every call, whichever page is showing.
        StringBuilder first = new StringBuilder();
        missing(first, firstNameField, R.string.edit_account_first_name);
        missing(first, lastNameField, R.string.edit_account_last_name);
        missing(first, emailField, R.string.edit_account_email);
        missing(first, passwordField, R.string.social_login_password);
        firstPageErrors = first.toString();
        StringBuilder second = new StringBuilder();
        missing(second, postalCodeField, R.string.edit_account_postal_code);
        secondPageErrors = second.toString();
    }

    private void missing(StringBuilder errors, EditText field, int label) {
        // Trimmed first, so a field holding only spaces counts as missing.
        if (TextUtils.isEmpty(field.getText().toString().trim())) {
            // The separator goes before every label but the first: one empty field gives "A", two
            // give "A, B".
            errors.append(errors.length() == 0 ? "" : ", ").append(getResources().getString(label));
        }
    }

    /**
     * Exactly one page is visible for 1 or 2; any other value hides both while still setting
     * currentPage.
     */
    public void showPage(int page) {
        currentPage = page;
        firstPage.setVisibility(page == 1 ? View.VISIBLE : View.GONE);
        secondPage.setVisibility(page == 2 ? View.VISIBLE : View.GONE);
    }

    /** Moves to the second page, or registers from it, when the page has no missing field. */
    public void onContinue() {
        checkPages();
        if (currentPage == 1) {
            if (firstPageErrors.isEmpty()) {
                showPage(2);
            }
            // Returns whether or not the page advanced, so registration can start only from page
            // two.
            return;
        }
        if (!secondPageErrors.isEmpty()) {
            return;
        }
        UserFields fields = new UserFields();
        fields.firstName = firstNameField.getText().toString().trim();
        fields.lastName = lastNameField.getText().toString().trim();
        fields.email = emailField.getText().toString().trim();
        fields.username = fields.email;
        // The password alone is not trimmed, so leading or trailing spaces stay part of it.
        fields.password = passwordField.getText().toString();
        fields.phone = phoneField.getText().toString().trim();
        fields.postalCode = postalCodeField.getText().toString().trim();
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
            // Non-cancelable, so the back key cannot dismiss it; it stays until onPostExecute or
            // onDestroy dismisses it.
            progressDialog = ProgressDialog.show(SignUpActivity.this, null,
                    getResources().getString(R.string.loading_title_label), true, false);
        }

        @Override
        public Object doInBackground(Void... params) {
            // The result is checked in onPostExecute for an AccountInformation or an Exception.
            // null is passed where SignUpActivityDesign1 passes a favorite-store code.
            return SignInFlow.register(SignUpActivity.this, fields, null);
        }

        @Override
        public void onPostExecute(Object result) {
            // Cleared first so onDestroy does not cancel a finished task, and the dialog is
            // dismissed before any navigation or message.
            registerTask = null;
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            // Success opens home and an Exception shows its mapped message as a toast. Any other
            // result, null included, leaves the form as it is with no message.
            if (result instanceof AccountInformation) {
                SignInFlow.openHome(SignUpActivity.this);
            } else if (result instanceof Exception) {
                AppUtil.showToast(SignUpActivity.this, AppUtil.mapError(SignUpActivity.this, ((Exception) result).getMessage()), false);
            }
        }
    }
}
