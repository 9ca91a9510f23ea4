/*
 * Builds a recharge form: four preset amount buttons, one custom amount field, country, state and
 * quantity spinners, and new-card and billing fields. Listener objects hold this activity and fill
 * its public fields. chosenAmount reads those fields and the custom field in a fixed order.
 * hasRequiredFields and isFormValid check the form for the two payment paths. RechargeTask pays
 * amount times quantity with a new card and address read on the main thread. RechargeSubmitTask
 * pays with a card marked saved. Both go through showResult, which leaves the screen on success.
 * DeleteTask removes a saved card by id, or first looks up the default one.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.jalvivio.client.android.api.Address2;
import com.jalvivio.client.android.api.CreditCardPaymentMethod;
import com.jalvivio.client.android.api.SavedCreditCardResponsePaymentMethod;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import org.json.JSONObject;

import app.listeners.DeleteConfirmClickListener;
import app.listeners.RechargeActivityClickListener;
import app.listeners.RechargeFirstAmountClickListener;
import app.listeners.RechargeThirdAmountClickListener;
import app.listeners.RechargeFourthAmountClickListener;
import app.listeners.RechargeSecondAmountClickListener;
import app.listeners.RechargeAmountTextWatcher;
import app.listeners.RechargeAmountWatcher;
import app.listeners.RechargeCountrySelectedListener;
import app.listeners.RechargeFocusChangeListener;
import app.listeners.RechargeFocusTouchListener;
import app.listeners.RechargeItemSelectedListener;
import app.listeners.RechargeStateSelectedListener;
import app.listeners.RechargeSubmitClickListener;
import app.listeners.RechargeToggleClickListener;

/**
 * Recharges the stored-value card: a preset amount (four buttons) or a typed one, paid by a new
 * credit card with its billing address, or by the saved card. The saved card can be deleted.
 * The listeners name the one custom amount field amountEditText, amountInput, customAmountInput,
 * amountField, altAmountEditText, rechargeInput and rechargeInputAlt.
 */
public class RechargeActivity extends Activity {

    /**
     * After onCreate all seven names refer to the same EditText, so text read or set through any
     * of them is the one field.
     */
    public EditText amountEditText;
    public EditText amountInput;
    public EditText customAmountInput;
    public EditText amountField;
    public EditText altAmountEditText;
    public EditText rechargeInput;
    public EditText rechargeInputAlt;
    public View primaryToggleView;
    public View secondaryToggleView;

    /** Label of the chosen preset amount button, "" when none is chosen. */
    public String selectedAmount = "";
    /** Typed custom amount. */
    public String amount = "";
    /**
     * Checked first by chosenAmount, ahead of amount, the field's text and selectedAmount.
     */
    public String rechargeAmount = "";
    public String selectedCountry;
    public String selectedState;
    /**
     * Multiplies the amount in both pay tasks. The default 1 matches the first quantity item.
     */
    public int selectedQuantity = 1;
    /**
     * Kept trimmed by the postal field's watcher. It stays null until that field is edited.
     */
    public String zipCode;

    /**
     * Each is cleared when its task ends or is cancelled offline.
     */
    public AsyncTask<Void, Void, Object> rechargeTask;
    public AsyncTask<Void, Void, Object> submitTask;

    private EditText cardNumberField;
    private EditText cardHolderField;
    private EditText securityCodeField;
    private EditText expirationMonthField;
    private EditText expirationYearField;
    private EditText streetField;
    private EditText cityField;
    private EditText postalCodeField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_activity);
        AppUtil.accountScreenIndex = 2;
        amountEditText = (EditText) findViewById(R.id.recharge_amount_input);
        amountInput = amountEditText;
        customAmountInput = amountEditText;
        amountField = amountEditText;
        altAmountEditText = amountEditText;
        rechargeInput = amountEditText;
        rechargeInputAlt = amountEditText;
        primaryToggleView = findViewById(R.id.recharge_toggle_primary);
        secondaryToggleView = findViewById(R.id.recharge_toggle_secondary);
        cardNumberField = (EditText) findViewById(R.id.recharge_card_number);
        cardHolderField = (EditText) findViewById(R.id.recharge_card_holder);
        securityCodeField = (EditText) findViewById(R.id.recharge_security_code);
        expirationMonthField = (EditText) findViewById(R.id.recharge_expiration_month);
        expirationYearField = (EditText) findViewById(R.id.recharge_expiration_year);
        streetField = (EditText) findViewById(R.id.recharge_street);
        cityField = (EditText) findViewById(R.id.recharge_city);
        postalCodeField = (EditText) findViewById(R.id.recharge_postal_code);

        Button button1 = (Button) findViewById(R.id.recharge_amount_button_1);
        Button button2 = (Button) findViewById(R.id.recharge_amount_button_2);
        Button button3 = (Button) findViewById(R.id.recharge_amount_button_3);
        Button button4 = (Button) findViewById(R.id.recharge_amount_button_4);
        button1.setText(R.string.dollar_amount_1);
        button2.setText(R.string.dollar_amount_2);
        button3.setText(R.string.dollar_amount_3);
        button4.setText(R.string.dollar_amount_4);
        button1.setOnClickListener(new RechargeFirstAmountClickListener(this, button1, button3, button2, button4));
        button2.setOnClickListener(new RechargeSecondAmountClickListener(this, button1, button2, button4, button3));
        button3.setOnClickListener(new RechargeThirdAmountClickListener(this, button3, button2, button1, button4));
        button4.setOnClickListener(new RechargeFourthAmountClickListener(this, button4, button1, button2, button3));
        // Two watchers on the same field. Android calls them in the order they were added.
        amountEditText.addTextChangedListener(new RechargeAmountWatcher(this, button1, button2, button3, button4));
        amountEditText.addTextChangedListener(new RechargeAmountTextWatcher(this));
        amountEditText.setOnFocusChangeListener(new RechargeFocusChangeListener(this, button1, button2, button3, button4));
        amountEditText.setOnTouchListener(new RechargeFocusTouchListener(this));
        primaryToggleView.setOnClickListener(new RechargeToggleClickListener(this));
        secondaryToggleView.setOnClickListener(new RechargeToggleClickListener(this));

        Spinner countrySpinner = (Spinner) findViewById(R.id.recharge_country);
        countrySpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.country_array)));
        countrySpinner.setOnItemSelectedListener(new RechargeCountrySelectedListener(this));
        Spinner stateSpinner = (Spinner) findViewById(R.id.recharge_state);
        stateSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.stateProvince_array)));
        stateSpinner.setOnItemSelectedListener(new RechargeStateSelectedListener(this));
        Spinner quantitySpinner = (Spinner) findViewById(R.id.recharge_quantity);
        // Quantities 1 to 5.
        quantitySpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                new Integer[] {1, 2, 3, 4, 5}));
        quantitySpinner.setOnItemSelectedListener(new RechargeItemSelectedListener(this));

        postalCodeField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                zipCode = s.toString().trim();
            }
        });
        findViewById(R.id.recharge_button).setOnClickListener(new RechargeActivityClickListener(this));
        findViewById(R.id.recharge_saved_card_button).setOnClickListener(new RechargeSubmitClickListener(this));
        findViewById(R.id.recharge_delete_card_button).setOnClickListener(new DeleteConfirmClickListener(this));
    }

    /**
     * Takes the focus off the custom amount field, onto the amount buttons' row.
     */
    public void request_focus() {
        View dollarLayout = findViewById(R.id.dollar_layout);
        // In touch mode requestFocus fails on a view that is not focusable in touch mode, so the
        // flag is set first.
        dollarLayout.setFocusableInTouchMode(true);
        dollarLayout.requestFocus();
    }

    /**
     * True when an amount is chosen or typed and the new card and its billing address are filled.
     */
    public boolean hasRequiredFields() {
        // The amount is checked first, and the card fields are read only when an amount exists.
        return chosenAmount() != null
                && !isEmpty(cardNumberField) && !isEmpty(cardHolderField) && !isEmpty(securityCodeField)
                && !isEmpty(expirationMonthField) && !isEmpty(expirationYearField)
                && !isEmpty(streetField) && !isEmpty(cityField) && !isEmpty(postalCodeField);
    }

    /**
     * True when an amount is chosen or typed (the saved card needs nothing else).
     */
    public static boolean isFormValid(RechargeActivity activity) {
        return activity.chosenAmount() != null;
    }

    /**
     * The typed amount, else the chosen preset, as a number; null when neither is a positive
     * amount.
     */
    private Double chosenAmount() {
        // The first source that parses to a positive number wins. For example, with rechargeAmount
        // and amount empty and the field holding "$25.00", the result is 25.0 and selectedAmount
        // is not read.
        String[] candidates = {rechargeAmount, amount, amountEditText.getText().toString(), selectedAmount};
        for (String candidate : candidates) {
            if (candidate == null) {
                continue;
            }
            // Keeps only digits and dots, so "$1,000" becomes "1000". "1.2.3" fails to parse and
            // the next source is tried.
            String digits = candidate.replaceAll("[^0-9.]", "");
            if (digits.isEmpty()) {
                continue;
            }
            try {
                double value = Double.parseDouble(digits);
                // Zero or a negative value also moves on to the next source.
                if (value > 0) {
                    return value;
                }
            } catch (NumberFormatException e) {
                // not a number: try the next source
            }
        }
        return null;
    }

    private static boolean isEmpty(EditText field) {
        return field.getText().toString().trim().isEmpty();
    }

    private static String text(EditText field) {
        return field.getText().toString().trim();
    }

    /**
     * Shows the server's answer, or the error mapped to its message, and leaves the screen on
     * success.
     */
    private void showResult(Object result) {
        if (result instanceof Exception) {
            // mapError turns the exception message into the text shown.
            AppUtil.showToast(this, AppUtil.mapError(this, ((Exception) result).getMessage()), false);
            return;
        }
        // Any result that is not an Exception, including null, counts as success and closes the
        // screen.
        AppUtil.showToast(this, getString(R.string.recharge_success), true);
        finish();
    }

    /**
     * Recharges the chosen amount, times the chosen quantity, from the new card with its billing
     * address.
     */
    public class RechargeTask extends AsyncTask<Void, Void, Object> {

        private Double total;
        private CreditCardPaymentMethod card;
        private Address2 address;

        @Override
        public void onPreExecute() {
            if (!AppUtil.isConnected(RechargeActivity.this)) {
                AppUtil.showToast(RechargeActivity.this, getString(R.string.not_connected), true);
                rechargeTask = null;
                cancel(true);
                return;
            }
            // Built here, on the main thread, because it reads the views. For example, an amount
            // of 25 with quantity 3 gives 75.0.
            total = chosenAmount() * selectedQuantity;
            card = new CreditCardPaymentMethod();
            card.setCardNumber(text(cardNumberField));
            card.setCardHolderName(text(cardHolderField));
            card.setCardSecurityCode(text(securityCodeField));
            card.setExpirationMonth(Long.valueOf(text(expirationMonthField)));
            card.setExpirationYear(Long.valueOf(text(expirationYearField)));
            card.setSavedCard(false);
            address = new Address2();
            address.setStreet(text(streetField));
            address.setCity(text(cityField));
            // Takes the watcher's trimmed zipCode rather than reading the postal field.
            address.setPostalCode(zipCode);
            // State and country are whatever the spinner listeners last stored, and may be null.
            address.setState(selectedState);
            address.setCountry(selectedCountry);
        }

        @Override
        public Object doInBackground(Void... params) {
            try {
                return AppUtil.sPxAPI.recharge(RechargeActivity.this, total, card, address);
            } catch (Exception e) {
                return e;
            }
        }

        @Override
        public void onPostExecute(Object result) {
            // Cleared before the result is shown, since showResult may finish the activity.
            rechargeTask = null;
            showResult(result);
        }
    }

    /**
     * Recharges the chosen amount from the saved card.
     */
    public class RechargeSubmitTask extends AsyncTask<Void, Void, Object> {

        private Double total;

        @Override
        public void onPreExecute() {
            if (!AppUtil.isConnected(RechargeActivity.this)) {
                AppUtil.showToast(RechargeActivity.this, getString(R.string.not_connected), true);
                submitTask = null;
                cancel(true);
                return;
            }
            total = chosenAmount() * selectedQuantity;
        }

        @Override
        public Object doInBackground(Void... params) {
            try {
                CreditCardPaymentMethod savedCard = new CreditCardPaymentMethod();
                // Only the saved flag is set. No card details are sent on this path.
                savedCard.setSavedCard(true);
                return AppUtil.sPxAPI.savedrecharge(RechargeActivity.this, total, savedCard);
            } catch (Exception e) {
                return e;
            }
        }

        @Override
        public void onPostExecute(Object result) {
            submitTask = null;
            showResult(result);
        }
    }

    /**
     * Deletes a saved card: the one with the given id, or when null the member's default saved card.
     */
    public class DeleteTask extends AsyncTask<Void, Void, Object> {

        private final String cardId;

        public DeleteTask(String cardId) {
            this.cardId = cardId;
        }

        @Override
        public Object doInBackground(Void... params) {
            try {
                String id = cardId;
                // A null id means the member's saved card is fetched first. If there is none, an
                // Exception with the no-saved-card text is returned instead of calling delete.
                if (id == null) {
                    SavedCreditCardResponsePaymentMethod saved = AppUtil.sPxAPI.getsavecarddetails(RechargeActivity.this);
                    if (saved == null) {
                        return new Exception(getString(R.string.recharge_no_saved_card));
                    }
                    id = saved.id;
                }
                // The access token comes from the API client's current token info.
                return AppUtil.sPxAPI.deleteSavedCreditCard(RechargeActivity.this, id,
                        AppUtil.sPxAPI.getTokenInfo().getAccessToken());
            } catch (Exception e) {
                return e;
            }
        }

        @Override
        public void onPostExecute(Object result) {
            // Unlike showResult, success only shows a toast and the screen stays open.
            if (result instanceof Exception) {
                AppUtil.showToast(RechargeActivity.this,
                        AppUtil.mapError(RechargeActivity.this, ((Exception) result).getMessage()), false);
                return;
            }
            AppUtil.showToast(RechargeActivity.this, getString(R.string.recharge_card_deleted), true);
        }
    }
}
