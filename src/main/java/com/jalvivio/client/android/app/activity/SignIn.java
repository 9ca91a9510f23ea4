/*
 * Signs in with one of the cards saved on the device: the saved cards are offered in a spinner
 * that fills the card-number field; CardLookupTask signs in with the chosen card. Links lead to
 * adding a card and to the server selection.
 */
package com.jalvivio.client.android.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.listeners.CardNumberSpinnerListener;
import app.listeners.SignInAddCardClickListener;
import app.listeners.SignInCardClickListener;
import app.listeners.SignInServerSelectionClickListener;
import app.listeners.SignInViewBinder;

public class SignIn extends Activity {

    /**
     * Key under which each card number is stored in its spinner row map and read back by the
     * adapter into text1.
     */
    public static final String CARD_NUMBER = "cardNumber";

    public List<String> cardNumbers = new ArrayList<String>();
    public Spinner cardSpinner;
    public AsyncTask<?, ?, ?> cardLookupTask;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_in);
        // A list of its own, filled from the cards saved on the device; with none saved the
        // spinner is empty.
        cardNumbers = new ArrayList<String>(AppUtil.sPxAPI.getSavedCards(this));
        // SimpleAdapter needs one map per row, so each card becomes a single-entry map keyed by
        // CARD_NUMBER.
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (String card : cardNumbers) {
            Map<String, String> row = new HashMap<String, String>();
            row.put(CARD_NUMBER, card);
            rows.add(row);
        }
        SimpleAdapter adapter = new SimpleAdapter(this, rows, android.R.layout.simple_spinner_item,
                new String[]{CARD_NUMBER}, new int[]{android.R.id.text1});
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // SignInViewBinder gets the first chance to bind each row's value, before SimpleAdapter's
        // default text binding.
        adapter.setViewBinder(new SignInViewBinder(this));
        cardSpinner = (Spinner) findViewById(R.id.signInCardSpinner);
        cardSpinner.setAdapter(adapter);
        cardSpinner.setOnItemSelectedListener(new CardNumberSpinnerListener(this));
        findViewById(R.id.signInSubmit).setOnClickListener(new SignInCardClickListener(this));
        findViewById(R.id.signInAddCard).setOnClickListener(new SignInAddCardClickListener(this));
        findViewById(R.id.signInServerSelection).setOnClickListener(new SignInServerSelectionClickListener(this));
    }

    @Override
    protected void onDestroy() {
        if (cardLookupTask != null) {
            // cancel(false) lets a running sign-in finish in the background, but AsyncTask then
            // skips onPostExecute, so the progress dialog is dismissed here instead.
            cardLookupTask.cancel(false);
            cardLookupTask = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    /** Signs in with a saved card and opens the home or balance screen. */
    @SuppressLint("StaticFieldLeak")
    public class CardLookupTask extends AsyncTask<Void, Void, Object> {

        public final String cardNumber;

        public CardLookupTask(String cardNumber) {
            this.cardNumber = cardNumber;
        }

        @Override
        public void onPreExecute() {
            // Not cancelable, so the screen stays blocked until the sign-in returns or the
            // activity is destroyed.
            progressDialog = ProgressDialog.show(SignIn.this, null, getString(R.string.loading_title_label), true, false);
        }

        @Override
        public Object doInBackground(Void... params) {
            try {
                // Exceptions are returned rather than thrown so onPostExecute can report them on
                // the UI thread.
                return AppUtil.sPxAPI.signInWithExistingCard(SignIn.this, cardNumber);
            } catch (Exception e) {
                return e;
            }
        }

        @Override
        public void onPostExecute(Object result) {
            cardLookupTask = null;
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            // There are three outcomes. An exception's message is mapped to text and toasted. An
            // account that is not registered gets its own toast, and the screen stays. Otherwise
            // the boudin boolean resource picks Home when true and Balance when false, and finish
            // removes this screen from the back stack.
            if (result instanceof Exception) {
                AppUtil.showToast(SignIn.this, AppUtil.mapError(SignIn.this, ((Exception) result).getMessage()), false);
            } else if (!((AccountInformation) result).isRegistered()) {
                AppUtil.showToast(SignIn.this, getString(R.string.sign_in_not_registered), false);
            } else {
                startActivity(new Intent(SignIn.this, getResources().getBoolean(R.bool.boudin) ? Home.class : Balance.class));
                finish();
            }
        }
    }
}
