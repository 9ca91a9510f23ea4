/*
 * The sign-in screen of the classic design: username and password, Facebook sign-in, links to
 * password reset and enrolment, and a bottom bar (home, locations, online ordering, third-party
 * and web sign-on pages) that hides while the keyboard is open. LoginTask signs in with the typed
 * credentials (linked to the Facebook profile when "fromfb" is set); SignUpTask signs in with the
 * Facebook profile alone and sends a user without an account to enrolment.
 */
package com.jalvivio.client.android.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.Arrays;

import app.listeners.GcmNoClickListener;
import app.listeners.GcmYesClickListener;
import app.listeners.KeyboardVisibilityListener;
import app.listeners.OloSocialLoginClickListener;
import app.listeners.ResetPasswordClickListener;
import app.listeners.SocialLoginClickListener;
import app.listeners.SocialLoginSignInClickListener;
import app.listeners.SocialLoginThirdPartySsoClickListener;
import app.listeners.SocialLoginEnrollClickListener;
import app.listeners.SocialLoginFacebookCallback;
import app.listeners.SocialLoginHomeClickListener;
import app.listeners.SocialLoginLocationsClickListener;

/**
 * Buttons hand this activity to listener classes, and the Facebook callback receives it through
 * SocialLoginFacebookOwner, so shared state is kept in public fields. The static helpers take the
 * activity as an argument.
 */
public class SocialLogin extends Activity {

    /** The login started from this screen whose result is awaited. */
    public enum LoginType {
        NONE,
        FACEBOOK
    }

    /** The screen handed to the Facebook login callback. */
    public static class SocialLoginFacebookOwner {
        public final SocialLogin socialLogin;

        public SocialLoginFacebookOwner(SocialLogin socialLogin) {
            this.socialLogin = socialLogin;
        }
    }

    public EditText usernameField, passwordField;
    public View signInButton, loginButton, bottomButton;
    public TextView orAboveFB;
    /**
     * Cleared by resetLoginState.
     */
    public boolean loginInProgress;
    /**
     * Each holds its running task and is set back to null in that task's onPostExecute.
     */
    public AsyncTask<?, ?, ?> loginTask, signUpTask;
    public LoginType loginType = LoginType.NONE;
    /**
     * createGuestFields reads these, and SignUpTask sends userAccessToken and saves it to
     * preferences.
     */
    public String userAccessToken, userID, userBirthday, userLocation, userAddress;
    public ProgressDialog progressDialog;
    public CallbackManager callbackManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.social_login);
        usernameField = (EditText) findViewById(R.id.username);
        passwordField = (EditText) findViewById(R.id.socialLoginPassword);
        signInButton = findViewById(R.id.socialLoginSignIn);
        loginButton = findViewById(R.id.socialLoginFacebook);
        orAboveFB = (TextView) findViewById(R.id.socialLoginOrAboveFacebook);
        bottomButton = findViewById(R.id.socialLoginBottomBar);

        signInButton.setOnClickListener(new SocialLoginSignInClickListener(this));
        findViewById(R.id.socialLoginForgotPassword).setOnClickListener(new ResetPasswordClickListener(this));
        findViewById(R.id.socialLoginEnroll).setOnClickListener(new SocialLoginEnrollClickListener(this));
        findViewById(R.id.socialLoginHome).setOnClickListener(new SocialLoginHomeClickListener(this));
        findViewById(R.id.socialLoginLocations).setOnClickListener(new SocialLoginLocationsClickListener(this));
        findViewById(R.id.socialLoginOlo).setOnClickListener(new OloSocialLoginClickListener(this));
        findViewById(R.id.socialLoginThirdPartySso).setOnClickListener(new SocialLoginThirdPartySsoClickListener(this));
        findViewById(R.id.socialLoginWebSso).setOnClickListener(new SocialLoginClickListener(this));
        View root = findViewById(R.id.socialLoginRoot);
        root.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(this, root));

        // Hidden when the resource flag is off or the "fromfb" preference is true; SignUpTask
        // shows it again when a Facebook profile has no account.
        boolean facebookEnabled = getResources().getBoolean(R.bool.isFacebookSignInEnabled)
                && !AppUtil.getBoolToPrefs(getApplicationContext(), "fromfb");
        loginButton.setVisibility(facebookEnabled ? View.VISIBLE : View.GONE);
        orAboveFB.setVisibility(facebookEnabled ? View.VISIBLE : View.GONE);
        // The callback manager must exist before the callback is registered, and onActivityResult
        // must pass results to it. The Facebook SDK delivers the login result through that call,
        // so without it SocialLoginFacebookCallback never runs.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new SocialLoginFacebookCallback(new SocialLoginFacebookOwner(this)));
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so a second tap cannot start another login while the Facebook screen is
                // up.
                loginType = LoginType.FACEBOOK;
                loginButton.setEnabled(false);
                // Asks only for the profile and email read permissions.
                LoginManager.getInstance().logInWithReadPermissions(SocialLogin.this, Arrays.asList("public_profile", "email"));
            }
        });

        // The prompt appears while "dialog_Shown" is false in the "PREFERENCE" file, including on
        // first launch when the key is absent.
        if (!getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("dialog_Shown", false)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.push_notification_prompt_title)
                    .setMessage(R.string.push_notification_prompt_message)
                    .setPositiveButton(R.string.yes, new GcmYesClickListener(this))
                    .setNegativeButton(R.string.no, new GcmNoClickListener(this))
                    .show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after the super call so the Facebook SDK can complete the login started by the
        // button.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /** The Facebook profile's credentials gathered by the login callback. */
    public static GuestAuthenticationFields createGuestFields(SocialLogin socialLogin) {
        // Passes the profile id, token, birthday, location and address held in the fields, in that
        // order.
        return SignInFlow.socialFields(socialLogin, socialLogin.userID, socialLogin.userAccessToken,
                socialLogin.userBirthday, socialLogin.userLocation, socialLogin.userAddress);
    }

    /** The typed credentials, linked to the Facebook profile stored by an earlier Facebook login. */
    public static GuestAuthenticationFields getFacebookFields(SocialLogin socialLogin) {
        // Starts from the typed credentials and adds the stored id, the token that SignUpTask
        // saved under "user_AccessToken", and the app's Facebook account code.
        GuestAuthenticationFields fields = getTypedCredentialFields(socialLogin);
        fields.setExternalIdentifier(AppUtil.getStringToPrefs(socialLogin, "user_ID"));
        fields.setExternalAccessToken(AppUtil.getStringToPrefs(socialLogin, "user_AccessToken"));
        fields.setExternalAccountCode(socialLogin.getResources().getString(R.string.facebook_external_account_code));
        return fields;
    }

    /** The typed credentials. */
    public static GuestAuthenticationFields getTypedCredentialFields(SocialLogin socialLogin) {
        return SignInFlow.credentialFields(socialLogin.usernameField.getText().toString(),
                socialLogin.passwordField.getText().toString());
    }

    /** Opens the sign-up form of the app's design. */
    public static void enrollUser(SocialLogin socialLogin) {
        // The resource flag picks between the two forms. Neither gets the ISFB extra, so
        // SignUpActivity opens with its fields empty.
        boolean design1 = socialLogin.getResources().getBoolean(R.bool.is_design1_enabled);
        socialLogin.startActivity(new Intent(socialLogin, design1 ? SignUpActivityDesign1.class : SignUpActivity.class));
    }

    /** Locks the form while a login runs. */
    public static void onLoginStarted(SocialLogin socialLogin) {
        // Undone by resetLoginState, which re-enables the button and dismisses the non-cancelable
        // dialog.
        AppUtil.hideKeyboard(socialLogin.passwordField, socialLogin);
        socialLogin.signInButton.setEnabled(false);
        socialLogin.progressDialog = ProgressDialog.show(socialLogin, null,
                socialLogin.getResources().getString(R.string.loading_title_label), true, false);
    }

    /** Unlocks the form after a login ends. */
    public void resetLoginState() {
        // The null check lets this run even when no dialog was shown.
        loginInProgress = false;
        signInButton.setEnabled(true);
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void showSignInError(Object result) {
        // An Exception gives its mapped message. Any other result, such as an account that is not
        // registered or null, gives the not-registered text.
        String message = result instanceof Exception
                ? AppUtil.mapError(this, ((Exception) result).getMessage())
                : getResources().getString(R.string.sign_in_not_registered);
        AppUtil.showToast(this, message, false);
    }

    /** Signs in with the typed credentials. */
    @SuppressLint("StaticFieldLeak")
    public class LoginTask extends AsyncTask<Void, Void, Object> {

        public final GuestAuthenticationFields fields;

        public LoginTask(GuestAuthenticationFields fields) {
            this.fields = fields;
        }

        @Override
        public Object doInBackground(Void... params) {
            // null is passed instead of a Facebook token; only the typed credentials are sent.
            return SignInFlow.signIn(SocialLogin.this, null, fields);
        }

        /**
         * Unlocks the form when the task is cancelled, because onPostExecute then does not run.
         */
        @Override
        public void onCancelled() {
            resetLoginState();
        }

        @Override
        public void onPostExecute(Object result) {
            // Unlocks first, so both success and failure leave the form usable.
            resetLoginState();
            loginTask = null;
            // An AccountInformation alone is not enough; the account must also report itself
            // registered.
            if (result instanceof AccountInformation && ((AccountInformation) result).isRegistered()) {
                SignInFlow.openHome(SocialLogin.this);
            } else {
                showSignInError(result);
            }
        }
    }

    /** Signs in with the Facebook profile; a profile without an account goes to enrolment. */
    @SuppressLint("StaticFieldLeak")
    public class SignUpTask extends AsyncTask<Void, Void, Object> {

        public final GuestAuthenticationFields fields;

        public SignUpTask(GuestAuthenticationFields fields) {
            this.fields = fields;
        }

        @Override
        public Object doInBackground(Void... params) {
            // Unlike LoginTask, sends the Facebook access token along with the fields.
            return SignInFlow.signIn(SocialLogin.this, userAccessToken, fields);
        }

        @Override
        public void onPostExecute(Object result) {
            signUpTask = null;
            // Saved whatever the outcome, so a later getFacebookFields call can attach this token
            // to typed credentials.
            AppUtil.saveStringToPrefs(SocialLogin.this, "user_AccessToken", userAccessToken);
            // Success needs a registered account. Otherwise the Facebook button and its label are
            // shown again and the sign-up form opens.
            if (result instanceof AccountInformation && ((AccountInformation) result).isRegistered()) {
                SignInFlow.openHome(SocialLogin.this);
            } else {
                loginButton.setVisibility(View.VISIBLE);
                orAboveFB.setVisibility(View.VISIBLE);
                enrollUser(SocialLogin.this);
            }
        }
    }
}
