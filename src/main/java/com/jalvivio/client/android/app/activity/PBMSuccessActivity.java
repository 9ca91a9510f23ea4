/*
 * Shows the paid screen and keeps the mobilePaymentCode extra for a receipt request. showDialog
 * opens a custom dialog for an e-mail address and checks it against Android's e-mail pattern. Only
 * a matching address closes the dialog and starts EmailReceiptTask. That task sends the payment
 * code and the address to requestEmailReceipt in the background and reports success or failure
 * with a toast.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import org.json.JSONObject;

import app.listeners.PBMSuccessClickListener;
import app.listeners.PBMSuccessHomeClickListener;

/**
 * Pay by mobile: the check is paid; the guest can have the receipt e-mailed (extra
 * "mobilePaymentCode").
 */
public class PBMSuccessActivity extends DrawerActivity {

    public String mobilePaymentCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View content = inflater.inflate(R.layout.pbm_success, null, false);
        frameLayout.addView(content, 0);
        btn_drawerIcon.setVisibility(View.GONE);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        homeButton.setVisibility(View.VISIBLE);
        homeButton.setOnClickListener(new PBMSuccessHomeClickListener(this));
        titleTextView.setText(R.string.pbm_success_title);
        // May be null when the extra is absent. It is passed to the receipt request unchanged.
        mobilePaymentCode = getIntent().getStringExtra("mobilePaymentCode");
        findViewById(R.id.pbmSuccessReceiptButton).setOnClickListener(new PBMSuccessClickListener(this));
    }

    /** Asks for an e-mail address and sends the receipt there. */
    public void showDialog() {
        final Dialog dialog = new Dialog(this);
        // Android requires the window feature to be requested before setContentView, so this call
        // must stay first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pbm_email_input_dialog);
        final EditText emailEditText = (EditText) dialog.findViewById(R.id.emailEditText);
        final TextView emailErrorTextView = (TextView) dialog.findViewById(R.id.emailErrorTextView);
        // The error line stays hidden until an address fails the check.
        emailErrorTextView.setVisibility(View.GONE);
        dialog.findViewById(R.id.confirm_no_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.confirm_yes_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so leading or trailing spaces do not fail the pattern.
                String email = emailEditText.getText().toString().trim();
                if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    // An empty entry shows the empty-address message, and anything else the format
                    // message. The dialog stays open so the guest can correct the address.
                    emailErrorTextView.setText(email.isEmpty() ? R.string.email_empty_alert : R.string.email_format_alert);
                    emailErrorTextView.setVisibility(View.VISIBLE);
                    return;
                }
                dialog.dismiss();
                // Each confirmed address starts a new task. The address is fixed in the task's
                // final field.
                new EmailReceiptTask(email).execute();
            }
        });
        dialog.show();
    }

    /** Sends the payment's receipt to the e-mail address. */
    public class EmailReceiptTask extends AsyncTask<Void, Void, Object> {
        public final String email;

        public EmailReceiptTask(String email) {
            this.email = email;
        }

        @Override
        public void onPreExecute() {
            if (!AppUtil.isConnected(PBMSuccessActivity.this)) {
                AppUtil.showToast(PBMSuccessActivity.this, getString(R.string.not_connected), true);
                // Once cancelled here, doInBackground and onPostExecute do not run, so the
                // connection toast is the only feedback.
                cancel(true);
            }
        }

        @Override
        public Object doInBackground(Void... params) {
            try {
                return AppUtil.sPxAPI.requestEmailReceipt(getApplicationContext(), mobilePaymentCode, email, "EMAIL");
            } catch (Exception e) {
                // The exception itself is returned. Because it is not a JSONObject, onPostExecute
                // treats it as a failure.
                return e;
            }
        }

        @Override
        public void onPostExecute(Object result) {
            // A missing answer, an exception or any result other than "success" all get the same
            // error toast.
            if (result instanceof JSONObject && "success".equals(((JSONObject) result).optString("result"))) {
                AppUtil.showToast(PBMSuccessActivity.this, getString(R.string.email_send_message), false);
            } else {
                AppUtil.showToast(PBMSuccessActivity.this, getString(R.string.email_api_error_message), false);
            }
        }
    }
}
