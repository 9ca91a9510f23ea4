/*
 * The design1 security page: changes the account's password. The new password and its
 * confirmation each have a show-password toggle; a mismatch or an empty field is shown in a
 * message under the fields, which a touch on the form hides again. The change is saved with
 * editAccount on the user's profile.
 */
package com.jalvivio.client.android.app.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvivio.client.android.api.UserFields;
import com.jalvivio.client.android.api.UserInformation;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.ArrayList;

import app.listeners.SecurityPageHideTouchListener;
import app.listeners.SecurityPageTouchHideListener;
import app.listeners.SecurityPasswordToggleListener;
import app.listeners.SecurityPasswordVisibilityListener;

/**
 * Builds its form inside the frameLayout and titleTextView inherited from DrawerActivity. It
 * passes itself to the listener objects it attaches to the checkboxes and the two fields.
 */
public class SecurityPageActivity extends DrawerActivity {

    /** The new password and its confirmation. */
    public EditText newPasswordField, confirmPasswordField;
    /** The password rules and the error message. */
    public TextView passwordRulesView, passwordErrorView;
    public TextView saveButton;
    /**
     * Blocking dialog shown while a save runs; it is dismissed when the task ends or in onDestroy.
     */
    public ProgressDialog progressDialog;
    /**
     * The running ChangePasswordTask, or null when no save is pending; onDestroy cancels it and
     * onPostExecute clears it.
     */
    public AsyncTask<?, ?, ?> saveTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent and then inserted at index 0, so the form is the first child of
        // frameLayout and is drawn beneath any child already in the frame.
        View child = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.security_page_activity, null, false);
        frameLayout.addView(child, 0);
        titleTextView.setText(getResources().getString(R.string.security_page_title));

        newPasswordField = (EditText) findViewById(R.id.securityNewPassword);
        confirmPasswordField = (EditText) findViewById(R.id.securityConfirmPassword);
        passwordRulesView = (TextView) findViewById(R.id.securityPasswordRules);
        passwordErrorView = (TextView) findViewById(R.id.securityPasswordError);
        saveButton = (TextView) findViewById(R.id.securitySave);
        ((CheckBox) findViewById(R.id.securityShowNewPassword)).setOnCheckedChangeListener(new SecurityPasswordVisibilityListener(this));
        ((CheckBox) findViewById(R.id.securityShowConfirmPassword)).setOnCheckedChangeListener(new SecurityPasswordToggleListener(this));
        newPasswordField.setOnTouchListener(new SecurityPageTouchHideListener(this));
        confirmPasswordField.setOnTouchListener(new SecurityPageHideTouchListener(this));
        // Shows the password rules when the new-password field gains focus while still empty;
        // losing focus or typing does not hide them here.
        newPasswordField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && newPasswordField.length() == 0) {
                    passwordRulesView.setVisibility(View.VISIBLE);
                }
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePassword();
            }
        });
    }

    @Override
    public void onDestroy() {
        if (saveTask != null) {
            // A task cancelled this way still finishes doInBackground, but AsyncTask then skips
            // onPostExecute, so the dialog that method would dismiss is dismissed below instead.
            saveTask.cancel(false);
            saveTask = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    /** Checks the two fields and saves the new password. */
    public void savePassword() {
        // The checks run in order and stop at the first failure: empty new password, then mismatch
        // with the confirmation, then no connection. For example new "abc" with an empty
        // confirmation gives the mismatch message, while both empty gives the empty message, since
        // the confirmation has no check of its own.
        String password = newPasswordField.getText().toString();
        if (password.isEmpty()) {
            showError(R.string.security_password_empty);
        } else if (!password.equals(confirmPasswordField.getText().toString())) {
            showError(R.string.security_password_mismatch);
        } else if (!AppUtil.isConnected(this)) {
            AppUtil.showToast(this, getResources().getString(R.string.not_connected), true);
        } else {
            // Only reached when both fields match, are non-empty and a connection exists; the task
            // handle is kept so onDestroy can cancel it.
            saveTask = new ChangePasswordTask(password).execute();
        }
    }

    /**
     * Takes a string resource id rather than text.
     */
    private void showError(int message) {
        passwordErrorView.setText(message);
        passwordErrorView.setVisibility(View.VISIBLE);
    }

    /** Saves the user's profile with the new password. */
    @SuppressLint("StaticFieldLeak")
    public class ChangePasswordTask extends AsyncTask<Void, Void, Object> {

        public final String password;

        public ChangePasswordTask(String password) {
            this.password = password;
        }

        @Override
        public void onPreExecute() {
            // Indeterminate and not cancelable, so the user cannot dismiss it while the request
            // runs.
            progressDialog = ProgressDialog.show(SecurityPageActivity.this, null,
                    getResources().getString(R.string.loading_title_label), true, false);
        }

        @Override
        public Object doInBackground(Void... params) {
            try {
                // Reads the stored profile with the current access token and writes it back with
                // only the password replaced, so every other profile field is sent as it was read.
                UserInformation user = AppUtil.sPxAPI.getUserInformation(SecurityPageActivity.this,
                        AppUtil.sPxAPI.getTokenInfo().getAccessToken());
                UserFields fields = user.getFields();
                fields.password = password;
                return AppUtil.sPxAPI.editAccount(SecurityPageActivity.this, fields, null, new ArrayList<String>());
            } catch (Exception e) {
                // Failures are returned instead of thrown, so onPostExecute on the UI thread can
                // tell them from a result with instanceof.
                return e;
            }
        }

        @Override
        public void onPostExecute(Object result) {
            saveTask = null;
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            // Any result that is not an Exception, null included, counts as success: both fields
            // are cleared and a confirmation toast is shown. A failure's message is mapped to
            // display text through AppUtil.mapError.
            if (result instanceof Exception) {
                passwordErrorView.setText(AppUtil.mapError(SecurityPageActivity.this, ((Exception) result).getMessage()));
                passwordErrorView.setVisibility(View.VISIBLE);
            } else {
                newPasswordField.setText("");
                confirmPasswordField.setText("");
                AppUtil.showToast(SecurityPageActivity.this, getResources().getString(R.string.security_password_saved), true);
            }
        }
    }
}
