package com.jalvivio.client.android.app.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvivio.client.android.api.EnrollmentConfig;
import com.jalvivio.client.android.api.EnrollmentConfigField;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import java.sql.Date;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import app.listeners.AddCardAnniversaryClickListener;
import app.listeners.AddCardDateOfBirthClickListener;
import app.listeners.AddCardForgotPasswordClickListener;
import app.listeners.AddCardSubmitListener;

/**
 * Signs an existing member in with a card number or username and a password. Where the
 * programme's enrolment settings list the date of birth and the anniversary, these two dates may
 * be given instead of the password. A successful sign-in opens Home (or the balances, as boudin says).
 */
public class AddCard extends Activity {

    public EditText cardNumberEditText;
    /**
     * The password field.
     */
    public TextView primaryAuthField;
    /**
     * The alternate pair: date of birth and anniversary, as yyyy-MM-dd chosen in their pickers.
     */
    public TextView secondAuthField;
    public TextView thirdAuthField;
    /**
     * Set when the enrolment settings list both dates, which then show and may replace the
     * password.
     */
    public boolean hasAlternateAuthFields;
    /**
     * The card template code of the selected server (same index in R.array.card_template_code as
     * the server_key preference in R.array.server_url), or null when the server is not listed.
     */
    public String cardTemplateCode;
    /**
     * The enrolment settings load, also held as the screen's running task in asyncTask.
     */
    public AsyncTask<?, ?, ?> loadTask;
    public AsyncTask<?, ?, ?> asyncTask;
    public AsyncTask<?, ?, ?> addCardTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_card);
        cardNumberEditText = (EditText) findViewById(R.id.add_card_number);
        primaryAuthField = (TextView) findViewById(R.id.add_card_password);
        secondAuthField = (TextView) findViewById(R.id.add_card_date_of_birth);
        thirdAuthField = (TextView) findViewById(R.id.add_card_anniversary);
        findViewById(R.id.add_card_submit).setOnClickListener(new AddCardSubmitListener(this));
        findViewById(R.id.date_of_birth_btn).setOnClickListener(new AddCardDateOfBirthClickListener(this));
        findViewById(R.id.anniversaryDate).setOnClickListener(new AddCardAnniversaryClickListener(this));
        findViewById(R.id.add_card_forgot_password).setOnClickListener(new AddCardForgotPasswordClickListener(this));

        String serverKey = PreferenceManager.getDefaultSharedPreferences(this).getString("server_key", getString(R.string.server_selection_default));
        int server = Arrays.asList(getResources().getStringArray(R.array.server_url)).indexOf(serverKey);
        cardTemplateCode = server >= 0 ? getResources().getStringArray(R.array.card_template_code)[server] : null;
        loadTask = asyncTask = new LoadEnrollmentConfigTask().execute();
    }

    /**
     * The date pickers of the alternate fields, shown by id: R.id.date_of_birth_btn and
     * R.id.anniversaryDate.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        final TextView field = id == R.id.date_of_birth_btn ? secondAuthField : thirdAuthField;
        Calendar today = Calendar.getInstance();
        return new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                field.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * The sign-in fields as typed; empty texts are left null, and the dates are sent only with the
     * alternate fields.
     */
    public static GuestAuthenticationFields buildAuthenticationFields(AddCard card) {
        GuestAuthenticationFields fields = new GuestAuthenticationFields();
        String cardNumber = card.cardNumberEditText.getText().toString().trim();
        String username = ((EditText) card.findViewById(R.id.username)).getText().toString().trim();
        String password = card.primaryAuthField.getText().toString();
        fields.setPrintedCardNumber(TextUtils.isEmpty(cardNumber) ? null : cardNumber);
        fields.setUsername(TextUtils.isEmpty(username) ? null : username);
        fields.setPassword(TextUtils.isEmpty(password) ? null : password);
        if (card.hasAlternateAuthFields) {
            String dateOfBirth = card.secondAuthField.getText().toString();
            String anniversaryDate = card.thirdAuthField.getText().toString();
            fields.setDateOfBirth(TextUtils.isEmpty(dateOfBirth) ? null : Date.valueOf(dateOfBirth));
            fields.setAnniversaryDate(TextUtils.isEmpty(anniversaryDate) ? null : Date.valueOf(anniversaryDate));
        }
        return fields;
    }

    /**
     * Reads the enrolment settings; on any failure the alternate fields stay hidden.
     */
    public class LoadEnrollmentConfigTask extends AsyncTask<Void, Void, EnrollmentConfig> {

        @Override
        public EnrollmentConfig doInBackground(Void... params) {
            try {
                return AppUtil.sPxAPI.getEnrollmentConfig(AddCard.this, cardTemplateCode);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public void onPostExecute(EnrollmentConfig config) {
            loadTask = asyncTask = null;
            boolean dateOfBirth = false;
            boolean anniversaryDate = false;
            if (config != null && config.getConfig() != null) {
                for (EnrollmentConfigField field : config.getConfig()) {
                    dateOfBirth |= "dateOfBirth".equals(field.getField());
                    anniversaryDate |= "anniversaryDate".equals(field.getField());
                }
            }
            hasAlternateAuthFields = dateOfBirth && anniversaryDate;
            findViewById(R.id.add_card_alternate_auth).setVisibility(hasAlternateAuthFields ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Signs in with the given fields; an error is shown mapped to its message, a sign-in opens the
     * home screen (Home or Balance, as boudin says) in place of this screen.
     */
    public class AddCardTask extends AsyncTask<Void, Void, Object> {

        public final GuestAuthenticationFields fields;

        public AddCardTask(GuestAuthenticationFields fields) {
            this.fields = fields;
        }

        @Override
        public void onPreExecute() {
            if (!AppUtil.isConnected(AddCard.this)) {
                AppUtil.showToast(AddCard.this, getString(R.string.not_connected), true);
                cancel(true);
            }
        }

        @Override
        public Object doInBackground(Void... params) {
            if (isCancelled()) {
                return null;
            }
            try {
                return AppUtil.sPxAPI.signIn(AddCard.this, cardTemplateCode, fields);
            } catch (Exception e) {
                return e;
            }
        }

        @Override
        public void onCancelled() {
            addCardTask = null;
        }

        @Override
        public void onPostExecute(Object result) {
            addCardTask = null;
            if (result instanceof Exception) {
                AppUtil.showToast(AddCard.this, AppUtil.mapError(AddCard.this, ((Exception) result).getMessage()), false);
            } else {
                startActivity(new Intent(AddCard.this, getResources().getBoolean(R.bool.boudin) ? Home.class : Balance.class));
                finish();
            }
        }
    }
}
