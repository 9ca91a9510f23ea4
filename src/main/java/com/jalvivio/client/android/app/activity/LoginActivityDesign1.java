/*
 * The design1 sign-in form: username and password, password reset and sign-up. When the user came
 * from a Facebook prompt ("fromfb"), the sign-in also links the stored Facebook profile.
 */
package com.jalvivio.client.android.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import app.listeners.LoginForgotPasswordListener;
import app.listeners.LoginSignUpListener;
import app.listeners.LoginSubmitListener;

public class LoginActivityDesign1 extends Activity {

    public EditText usernameField, passwordField;
    public TextView forgotPasswordView, submitButton, signUpView;
    public boolean loginInProgress;
    /**
     * Holds the sign-in task while it runs and is reset to null in finishLogin.
     */
    public AsyncTask<?, ?, ?> loginTask;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        usernameField = (EditText) findViewById(R.id.username);
        passwordField = (EditText) findViewById(R.id.loginPassword);
        forgotPasswordView = (TextView) findViewById(R.id.loginForgotPassword);
        submitButton = (TextView) findViewById(R.id.loginSubmit);
        signUpView = (TextView) findViewById(R.id.loginSignUp);
        // Here sign-up is plain text with a click listener on the whole view, not a clickable
        // span.
        signUpView.setText(R.string.login_sign_up_link);
        submitButton.setOnClickListener(new LoginSubmitListener(this));
        forgotPasswordView.setOnClickListener(new LoginForgotPasswordListener(this));
        signUpView.setOnClickListener(new LoginSignUpListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the reset link's clickability whenever the screen is shown again.
        forgotPasswordView.setClickable(true);
    }

    /** The typed credentials, linked to the Facebook profile of the earlier Facebook login. */
    public static GuestAuthenticationFields buildFacebookFields(LoginActivityDesign1 screen) {
        // Starts from the typed credentials and adds the Facebook ID and access token saved in
        // preferences, plus the account code resource. The result differs from buildGuestFields
        // only by these three values.
        GuestAuthenticationFields fields = buildGuestFields(screen);
        fields.setExternalIdentifier(AppUtil.getStringToPrefs(screen, "user_ID"));
        fields.setExternalAccessToken(AppUtil.getStringToPrefs(screen, "user_AccessToken"));
        fields.setExternalAccountCode(screen.getResources().getString(R.string.facebook_external_account_code));
        return fields;
    }

    /** The typed credentials. */
    public static GuestAuthenticationFields buildGuestFields(LoginActivityDesign1 screen) {
        // Reads the inputs as they are at call time, so call it on the UI thread before the task
        // starts.
        return SignInFlow.credentialFields(screen.usernameField.getText().toString(),
                screen.passwordField.getText().toString());
    }

    /** Signs in with the given credentials and opens the home screen. */
    @SuppressLint("StaticFieldLeak")
    public class LoginTask extends AsyncTask<Void, Void, Object> {

        public final GuestAuthenticationFields fields;

        public LoginTask(GuestAuthenticationFields fields) {
            this.fields = fields;
        }

        @Override
        public void onPreExecute() {
            // Submit stays disabled, and the user cannot cancel the dialog, until finishLogin
            // runs; this prevents overlapping sign-ins.
            submitButton.setEnabled(false);
            progressDialog = ProgressDialog.show(LoginActivityDesign1.this, null,
                    getResources().getString(R.string.loading_title_label), true, false);
        }

        @Override
        public Object doInBackground(Void... params) {
            // Uses the prepared fields as given, so no views are read on this background thread.
            return SignInFlow.signIn(LoginActivityDesign1.this, null, fields);
        }

        @Override
        public void onCancelled() {
            // onPostExecute does not run after cancellation, so cleanup has to happen here too.
            finishLogin();
        }

        @Override
        public void onPostExecute(Object result) {
            // The reset comes before any branch, so every result leaves the form usable again.
            finishLogin();
            // Home opens only for a registered account. Exceptions show their mapped message, and
            // any other result, including null, shows the not-registered message.
            if (result instanceof AccountInformation && ((AccountInformation) result).isRegistered()) {
                SignInFlow.openHome(LoginActivityDesign1.this);
            } else if (result instanceof Exception) {
                AppUtil.showToast(LoginActivityDesign1.this,
                        AppUtil.mapError(LoginActivityDesign1.this, ((Exception) result).getMessage()), false);
            } else {
                AppUtil.showToast(LoginActivityDesign1.this, getResources().getString(R.string.sign_in_not_registered), false);
            }
        }

        private void finishLogin() {
            loginInProgress = false;
            loginTask = null;
            submitButton.setEnabled(true);
            // The dialog may already be gone from an earlier cleanup; the null check makes a
            // repeat call harmless.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }
}
