package com.jalvivio.client.android.app.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.jalvivio.client.android.api.AccountFields;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.api.UserFields;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import java.sql.Date;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import app.listeners.EnrollAnniversaryFocusListener;
import app.listeners.EnrollDateOfBirthFocusListener;
import app.listeners.EnrollFocusListener;

/**
 * Registration form for a new member. Submitting registers the member, signs the new account in
 * with the chosen username and password and opens Home (or the balances, as boudin says).
 */
public class Enroll extends Activity {

    /**
     * The date fields hold yyyy-MM-dd, set by their pickers (dialog ids R.id.dateOfBirth and
     * R.id.anniversaryDate, the same ids as the fields).
     */
    public EditText dateOfBirthField;
    public EditText anniversaryField;
    /**
     * Whether the date-of-birth picker is showing, under each name the focus listeners read it by;
     * all three follow the picker's showing and dismissal.
     */
    /** The best location fix so far and the Play services client that delivers fixes (LocationUpdateListener). */
    public android.location.Location lastKnownLocation;
    public com.google.android.gms.common.api.GoogleApiClient googleApiClient;
    public boolean dateOfBirthDialogShown;
    public boolean dateOfBirthDialogShowing;
    public boolean birthDateDialogShown;
    /**
     * Whether the anniversary picker is showing, under both names the focus listeners read.
     */
    public boolean anniversaryDialogShown;
    public boolean anniversaryDialogShowing;
    /**
     * The card template code of the selected server (same index in R.array.card_template_code as
     * the server_key preference in R.array.server_url), or null when the server is not listed.
     */
    public String cardTemplateCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enroll);
        dateOfBirthField = (EditText) findViewById(R.id.dateOfBirth);
        anniversaryField = (EditText) findViewById(R.id.anniversaryDate);
        dateOfBirthField.setOnFocusChangeListener(new EnrollDateOfBirthFocusListener(this));
        anniversaryField.setOnFocusChangeListener(new EnrollAnniversaryFocusListener(this));
        for (int id : new int[] {R.id.enroll_first_name, R.id.enroll_last_name, R.id.enroll_email, R.id.enroll_username, R.id.enroll_password}) {
            findViewById(id).setOnFocusChangeListener(new EnrollFocusListener(this));
        }
        findViewById(R.id.enroll_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new EnrollTask().execute();
            }
        });

        String serverKey = PreferenceManager.getDefaultSharedPreferences(this).getString("server_key", getString(R.string.server_selection_default));
        int server = Arrays.asList(getResources().getStringArray(R.array.server_url)).indexOf(serverKey);
        cardTemplateCode = server >= 0 ? getResources().getStringArray(R.array.card_template_code)[server] : null;
    }

    @Override
    public Dialog onCreateDialog(final int id) {
        final EditText field = id == R.id.dateOfBirth ? dateOfBirthField : anniversaryField;
        Calendar today = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                field.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                setDialogShown(id, false);
            }
        });
        return dialog;
    }

    @Override
    public void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        setDialogShown(id, true);
    }

    private void setDialogShown(int id, boolean shown) {
        if (id == R.id.dateOfBirth) {
            dateOfBirthDialogShown = dateOfBirthDialogShowing = birthDateDialogShown = shown;
        } else {
            anniversaryDialogShown = anniversaryDialogShowing = shown;
        }
    }

    /**
     * Registers the form's member and signs the new account in; an error is shown mapped to its
     * message, success opens Home or Balance (as boudin says) in place of the form.
     */
    public class EnrollTask extends AsyncTask<Void, Void, Object> {

        public final UserFields userFields = new UserFields();

        @Override
        public void onPreExecute() {
            if (!AppUtil.isConnected(Enroll.this)) {
                AppUtil.showToast(Enroll.this, getString(R.string.not_connected), true);
                cancel(true);
                return;
            }
            userFields.setFirstName(text(R.id.enroll_first_name));
            userFields.setLastName(text(R.id.enroll_last_name));
            userFields.setEmail(text(R.id.enroll_email));
            userFields.setUsername(text(R.id.enroll_username));
            userFields.setPassword(text(R.id.enroll_password));
            String dateOfBirth = text(R.id.dateOfBirth);
            String anniversaryDate = text(R.id.anniversaryDate);
            userFields.setDateOfBirth(dateOfBirth == null ? null : Date.valueOf(dateOfBirth));
            userFields.setAnniversaryDate(anniversaryDate == null ? null : Date.valueOf(anniversaryDate));
        }

        /**
         * The field's trimmed text, or null when it is empty.
         */
        private String text(int id) {
            String text = ((EditText) findViewById(id)).getText().toString().trim();
            return TextUtils.isEmpty(text) ? null : text;
        }

        @Override
        public Object doInBackground(Void... params) {
            if (isCancelled()) {
                return null;
            }
            try {
                String cardNumber = AppUtil.sPxAPI.register(Enroll.this, userFields, new AccountFields(), Collections.<String>emptyList());
                GuestAuthenticationFields fields = new GuestAuthenticationFields();
                fields.setPrintedCardNumber(cardNumber);
                fields.setUsername(userFields.getUsername());
                fields.setPassword(userFields.getPassword());
                return AppUtil.sPxAPI.signIn(Enroll.this, cardTemplateCode, fields);
            } catch (Exception e) {
                return e;
            }
        }

        @Override
        public void onPostExecute(Object result) {
            if (result instanceof Exception) {
                AppUtil.showToast(Enroll.this, AppUtil.mapError(Enroll.this, ((Exception) result).getMessage()), false);
            } else {
                startActivity(new Intent(Enroll.this, getResources().getBoolean(R.bool.boudin) ? Home.class : Balance.class));
                finish();
            }
        }
    }
}
