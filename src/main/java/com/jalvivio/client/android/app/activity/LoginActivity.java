/*
 * The sign-in form: username and password, a link to password reset and a sign-up link. When the
 * user came from a Facebook prompt ("fromfb"), the sign-in also links the Facebook profile stored
 * by that login to the account.
 */
package com.jalvivio.client.android.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import app.listeners.LoginFacebookClickListener;
import app.listeners.LoginForgotPasswordClickListener;
import app.listeners.LoginPrimaryFieldTouchListener;
import app.listeners.LoginSecondaryFieldTouchListener;
import app.listeners.SignUpLinkSpan;

public class LoginActivity extends Activity {

    public EditText primaryInput, secondaryInput;
    public TextView forgotPasswordButton, submitButton, signUpLink;
    public boolean useDesign1;
    public boolean loginInProgress;
    /**
     * Holds the running sign-in task, or null; finishLogin clears it.
     */
    public AsyncTask<?, ?, ?> loginTask;
    /**
     * Created in LoginTask.onPreExecute and dismissed and cleared in finishLogin.
     */
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        useDesign1 = getResources().getBoolean(R.bool.is_design1_enabled);
        primaryInput = (EditText) findViewById(R.id.username);
        secondaryInput = (EditText) findViewById(R.id.loginPassword);
        forgotPasswordButton = (TextView) findViewById(R.id.loginForgotPassword);
        submitButton = (TextView) findViewById(R.id.loginSubmit);
        signUpLink = (TextView) findViewById(R.id.loginSignUp);

        primaryInput.setOnTouchListener(new LoginPrimaryFieldTouchListener(this));
        secondaryInput.setOnTouchListener(new LoginSecondaryFieldTouchListener(this));
        submitButton.setOnClickListener(new LoginFacebookClickListener(this));
        forgotPasswordButton.setOnClickListener(new LoginForgotPasswordClickListener(this));
        SpannableString link = new SpannableString(getResources().getString(R.string.login_sign_up_link));
        // The span runs from 0 to the text's length, so a tap anywhere on the link reaches
        // SignUpLinkSpan.
        link.setSpan(new SignUpLinkSpan(this), 0, link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        signUpLink.setText(link);
        // LinkMovementMethod lets the text view pass taps to clickable spans; without it the span
        // would not respond.
        signUpLink.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the reset link clickable again each time the screen returns to the foreground.
        forgotPasswordButton.setClickable(true);
    }

    /** The typed credentials, linked to the Facebook profile of the earlier Facebook login. */
    public static GuestAuthenticationFields buildFacebookAuthFields(LoginActivity activity) {
        // Builds the plain credentials first, then adds the Facebook identity: the user ID and
        // access token saved in preferences, and the account code from resources.
        GuestAuthenticationFields fields = buildLoginAuthFields(activity);
        fields.setExternalIdentifier(AppUtil.getStringToPrefs(activity, "user_ID"));
        fields.setExternalAccessToken(AppUtil.getStringToPrefs(activity, "user_AccessToken"));
        fields.setExternalAccountCode(activity.getResources().getString(R.string.facebook_external_account_code));
        return fields;
    }

    /** The typed credentials. */
    public static GuestAuthenticationFields buildLoginAuthFields(LoginActivity activity) {
        // Reads both fields' text at call time, so build the fields on the UI thread before
        // starting the task.
        return SignInFlow.credentialFields(activity.primaryInput.getText().toString(),
                activity.secondaryInput.getText().toString());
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
            // Disabling submit and showing an indeterminate dialog the user cannot cancel keeps a
            // second sign-in from starting while this one runs.
            submitButton.setEnabled(false);
            progressDialog = ProgressDialog.show(LoginActivity.this, null,
                    getResources().getString(R.string.loading_title_label), true, false);
        }

        @Override
        public Object doInBackground(Void... params) {
            // Runs off the UI thread and uses the fields built beforehand, so no views are touched
            // here.
            return SignInFlow.signIn(LoginActivity.this, null, fields);
        }

        @Override
        public void onCancelled() {
            // A cancelled task skips onPostExecute, so the same cleanup runs here to re-enable
            // submit and close the dialog.
            finishLogin();
        }

        @Override
        public void onPostExecute(Object result) {
            // Cleanup comes first, so the button and dialog are reset on every outcome before
            // navigating or showing a toast.
            finishLogin();
            // Only a registered account opens the home screen. An exception's message goes through
            // mapError, and anything else, such as null or an unregistered account, shows the
            // not-registered message.
            if (result instanceof AccountInformation && ((AccountInformation) result).isRegistered()) {
                SignInFlow.openHome(LoginActivity.this);
            } else if (result instanceof Exception) {
                AppUtil.showToast(LoginActivity.this, AppUtil.mapError(LoginActivity.this, ((Exception) result).getMessage()), false);
            } else {
                AppUtil.showToast(LoginActivity.this, getResources().getString(R.string.sign_in_not_registered), false);
            }
        }

        private void finishLogin() {
            loginInProgress = false;
            loginTask = null;
            submitButton.setEnabled(true);
            // The null check makes a second cleanup call harmless after the dialog is gone.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }
}
