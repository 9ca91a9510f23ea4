/*
 * The classic password-reset form: the username (or the printed card number) and the email of
 * the account; the reset is requested with resetPassword, and the reply's email address is shown.
 */
package com.jalvivio.client.android.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jalvivio.client.android.api.ResetPasswordReply;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

public class ResetPassword extends Activity {

    public EditText usernameField, cardNumberField, emailField;
    public ProgressDialog progressDialog;
    /**
     * Holds the running reset; while it is non-null, further submits are ignored until
     * onPostExecute clears it.
     */
    public AsyncTask<?, ?, ?> resetTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_password);
        usernameField = (EditText) findViewById(R.id.resetPasswordUsername);
        cardNumberField = (EditText) findViewById(R.id.resetPasswordCardNumber);
        emailField = (EditText) findViewById(R.id.resetPasswordEmail);
        // A missing extra gives null, which leaves the field empty.
        usernameField.setText(getIntent().getStringExtra("username"));
        cardNumberField.setText(getIntent().getStringExtra("cardnumber"));
        findViewById(R.id.resetPasswordSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = usernameField.getText().toString().trim();
                String cardNumber = cardNumberField.getText().toString().trim();
                // At least one of username and card number is required; the email may be left
                // empty and is then passed on as an empty string.
                if (TextUtils.isEmpty(username) && TextUtils.isEmpty(cardNumber)) {
                    AppUtil.showToast(ResetPassword.this, getString(R.string.reset_password_required), true);
                } else if (resetTask == null) {
                    // execute returns the task itself, which is kept as the in-flight marker.
                    resetTask = new ResetTask(username, cardNumber, emailField.getText().toString().trim()).execute();
                }
            }
        });
    }

    /** Requests the password reset. */
    @SuppressLint("StaticFieldLeak")
    public class ResetTask extends AsyncTask<Void, Void, Object> {
        public final String username, cardNumber, email;

        public ResetTask(String username, String cardNumber, String email) {
            this.username = username;
            this.cardNumber = cardNumber;
            this.email = email;
        }

        @Override
        public void onPreExecute() {
            // Indeterminate and not cancelable, so the form stays covered until onPostExecute
            // dismisses it.
            progressDialog = ProgressDialog.show(ResetPassword.this, null, getString(R.string.loading_title_label), true, false);
        }

        @Override
        public Object doInBackground(Void... params) {
            try {
                return AppUtil.sPxAPI.resetPassword(ResetPassword.this, username, cardNumber, email, null);
            } catch (Exception e) {
                // Returned rather than thrown, so the UI thread can show it.
                return e;
            }
        }

        @Override
        public void onPostExecute(Object result) {
            // Cleared first so a failed attempt can be submitted again.
            resetTask = null;
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            if (result instanceof Exception) {
                // The raw error text goes through AppUtil.mapError before display, and the form
                // stays open.
                AppUtil.showToast(ResetPassword.this, AppUtil.mapError(ResetPassword.this, ((Exception) result).getMessage()), true);
                return;
            }
            String message = getString(R.string.successful_password_reset);
            // A reply that carries an email names the address the reset went to; any other
            // successful result gets the generic text.
            if (result instanceof ResetPasswordReply && ((ResetPasswordReply) result).getEmail() != null) {
                message = getString(R.string.toastmessageresetpassword) + " " + ((ResetPasswordReply) result).getEmail();
            }
            AppUtil.showToast(ResetPassword.this, message, true);
            // Closes the form only after a successful request.
            finish();
        }
    }
}
