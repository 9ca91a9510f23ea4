/*
 * Lets the member recharge a balance by a typed amount and turn auto recharge on or off, all
 * through AppUtil.sPxAPI calls made in AsyncTasks. On create the layout goes into the drawer's
 * frame, and AutoRechargeStatusTask reads the payment config into a shared field and sets the
 * switch from the server's status. The recharge button checks the amount and then asks for
 * confirmation. Turning the switch on starts RechargeTask at once, while turning it off asks
 * first. RechargeTask reads the amount on the UI thread, calls the server in the background, and
 * shows the answer or the mapped error through showResult, setting the switch back when an on or
 * off request cannot be made or fails.
 */
package com.jalvivio.client.android.app.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.jalvivio.client.android.api.AutoRechargeStatus;
import com.jalvivio.client.android.api.CreditCardPaymentMethod;
import com.jalvivio.client.android.api.PaymentConfig;
import com.jalvivio.client.android.api.PaymentMethod;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;

import app.listeners.DismissClickableSpan;
import app.listeners.RechargeConfirmDialogListener;
import app.listeners.AutoRechargeDisableDialogListener;
import app.listeners.RechargeDesign1HomeClickListener;
import app.listeners.RechargeDialogClickListener;

/**
 * Recharges the stored-value card from the saved card (design 1), and turns auto recharge on or
 * off; turning it off asks first.
 */
public class RechargeActivityDesign1 extends DrawerActivity {

    /** The auto recharge terms; its Close link dismisses it. */
    public static Dialog rechargeDialog;

    /**
     * Switch flips its checked state on a click before the click listener runs, so isChecked in
     * the listener gives the state just asked for; the tasks set it back when the call cannot be
     * made or fails.
     */
    public Switch rechargeSwitch;

    private EditText amountField;
    /**
     * Written by AutoRechargeStatusTask on its background thread and read by RechargeTask for the
     * threshold; it stays null until that read succeeds, and auto recharge is then turned on with
     * a null threshold.
     */
    private PaymentConfig paymentConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent and added at index 0 of the drawer's frame, so it is drawn
        // beneath any children already there.
        View child = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.recharge_activity_design1, null, false);
        frameLayout.addView(child, 0);
        titleTextView.setText(getResources().getString(R.string.recharge_design1_title));
        homeButton.setOnClickListener(new RechargeDesign1HomeClickListener(this));

        amountField = (EditText) findViewById(R.id.recharge_design1_amount);
        findViewById(R.id.recharge_design1_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked before the dialog opens, so a blank, zero or unreadable amount never
                // reaches the confirmation.
                if (amount() == null) {
                    AppUtil.showToast(RechargeActivityDesign1.this, getString(R.string.recharge_design1_invalid_amount), false);
                    return;
                }
                CustomDialogModal.newInstance(RechargeActivityDesign1.this, getString(R.string.recharge_design1_confirm_title),
                        getString(R.string.recharge_design1_confirm), getString(R.string.yes), getString(R.string.no),
                        CustomDialogModal.DialogType.ALERTCONFIRMATION, new RechargeConfirmDialogListener(RechargeActivityDesign1.this));
            }
        });

        rechargeSwitch = (Switch) findViewById(R.id.recharge_design1_auto_switch);
        rechargeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked here means the click has just turned the switch on.
                if (rechargeSwitch.isChecked()) {
                    // Turning on runs at once with the saved card; the typed amount is read in
                    // onPreExecute and not checked first, so the total can be null.
                    new RechargeTask(true, null).execute();
                } else {
                    CustomDialogModal.newInstance(RechargeActivityDesign1.this, getString(R.string.recharge_design1_auto),
                            getString(R.string.recharge_design1_disable_confirm), getString(R.string.yes), getString(R.string.no),
                            CustomDialogModal.DialogType.ALERTCONFIRMATION, new AutoRechargeDisableDialogListener(RechargeActivityDesign1.this));
                }
            }
        });

        findViewById(R.id.recharge_design1_terms_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTerms();
            }
        });

        // Sets the switch's starting state; until it returns, the switch shows the layout's
        // default.
        new AutoRechargeStatusTask().execute();
    }

    /** Shows the auto recharge terms, ending in a Close link that dismisses them. */
    private void showTerms() {
        String terms = getString(R.string.recharge_design1_terms);
        String close = getString(R.string.recharge_design1_terms_close);
        SpannableString text = new SpannableString(terms);
        // lastIndexOf marks the last occurrence, so the link lands on the closing word even if the
        // same text appears earlier; when the terms lack it, the dialog shows with no link.
        int start = terms.lastIndexOf(close);
        if (start >= 0) {
            text.setSpan(new DismissClickableSpan(getResources().getColor(android.R.color.holo_blue_dark)),
                    start, start + close.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        TextView message = new TextView(this);
        message.setPadding(48, 48, 48, 48);
        message.setText(text);
        // Without LinkMovementMethod the TextView would not pass touches on to the clickable span.
        message.setMovementMethod(LinkMovementMethod.getInstance());
        // Each call replaces the static field, so it holds only the most recently shown terms
        // dialog.
        rechargeDialog = new AlertDialog.Builder(this).setView(message).create();
        rechargeDialog.show();
    }

    /** The typed amount; null when it is not a positive number. */
    private Double amount() {
        // Keeps only digits and dots, so "$1,250.00" becomes "1250.00", which is 1250.0; a minus
        // sign is dropped too, so "-5" reads as 5.
        String digits = amountField.getText().toString().replaceAll("[^0-9.]", "");
        try {
            // Blank input, or input with two dots such as 1.2.3, throws here and gives null.
            double value = Double.parseDouble(digits);
            // Zero gives null, the same as unreadable text.
            return value > 0 ? value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The member's saved card, as the payment method the server charges. */
    private static PaymentMethod savedCard() {
        CreditCardPaymentMethod savedCard = new CreditCardPaymentMethod();
        savedCard.setSavedCard(true);
        return savedCard;
    }

    /** Shows the server's answer, or the error mapped to its message. */
    private void showResult(Object result, int successMessage) {
        // The tasks return a caught Exception in place of a result, so the result's type chooses
        // between the error and the success text.
        String message = result instanceof Exception
                ? AppUtil.mapError(this, ((Exception) result).getMessage())
                : getString(successMessage);
        CustomDialogModal.newInstance(this, message, getString(R.string.ok), CustomDialogModal.DialogType.ALERT,
                new RechargeDialogClickListener(this));
    }

    /** Reads the recharge threshold, and whether the member's auto recharge is on for the switch. */
    private class AutoRechargeStatusTask extends AsyncTask<Void, Void, Object> {

        @Override
        public Object doInBackground(Void... params) {
            try {
                String accessToken = AppUtil.sPxAPI.getTokenInfo().getAccessToken();
                // Fetched before the status; if either call throws, the exception is returned and
                // the switch keeps its state.
                paymentConfig = AppUtil.sPxAPI.getPaymentConfig(RechargeActivityDesign1.this, accessToken);
                return AppUtil.sPxAPI.getAutoRechargeStatus(RechargeActivityDesign1.this, accessToken);
            } catch (Exception e) {
                return e;
            }
        }

        @Override
        public void onPostExecute(Object result) {
            // An error result is ignored here, with no message shown.
            if (result instanceof AutoRechargeStatus) {
                rechargeSwitch.setChecked(((AutoRechargeStatus) result).isEnrolled());
            }
        }
    }

    /**
     * With a payment method (the saved card when null), recharges the typed amount; with a
     * boolean, turns auto recharge on (the typed amount, at the configured threshold) or off.
     */
    public class RechargeTask extends AsyncTask<Void, Void, Object> {

        private final Boolean autoRecharge;
        private final PaymentMethod paymentMethod;
        private Double total;

        public RechargeTask(PaymentMethod paymentMethod) {
            this.autoRecharge = null;
            this.paymentMethod = paymentMethod;
        }

        public RechargeTask(boolean autoRecharge, PaymentMethod paymentMethod) {
            this.autoRecharge = autoRecharge;
            this.paymentMethod = paymentMethod;
        }

        @Override
        public void onPreExecute() {
            // Runs on the UI thread before the background call.
            if (!AppUtil.isConnected(RechargeActivityDesign1.this)) {
                AppUtil.showToast(RechargeActivityDesign1.this, getString(R.string.not_connected), true);
                if (autoRecharge != null) {
                    // The click has already flipped the switch, so it goes back to what it showed
                    // before the click.
                    rechargeSwitch.setChecked(!autoRecharge);
                }
                // Cancelling in onPreExecute means onPostExecute is not called; AsyncTask calls
                // onCancelled instead.
                cancel(true);
                return;
            }
            // Read here on the UI thread rather than in doInBackground; null when the typed amount
            // is invalid.
            total = amount();
        }

        @Override
        public Object doInBackground(Void... params) {
            try {
                PaymentMethod method = paymentMethod == null ? savedCard() : paymentMethod;
                if (autoRecharge == null) {
                    // A null paymentMethod sends the saved card through savedrecharge; a given
                    // method goes through recharge.
                    return paymentMethod == null
                            ? AppUtil.sPxAPI.savedrecharge(RechargeActivityDesign1.this, total, method)
                            : AppUtil.sPxAPI.recharge(RechargeActivityDesign1.this, total, method, null);
                }
                // Turning off sends no amount or payment method.
                if (!autoRecharge) {
                    return AppUtil.sPxAPI.autoRechargeDisable(RechargeActivityDesign1.this, false);
                }
                // Null when the config was not read or has no threshold; otherwise it is converted
                // to a double.
                Double threshold = paymentConfig == null || paymentConfig.getAutoRechargeThreshold() == null
                        ? null : paymentConfig.getAutoRechargeThreshold().doubleValue();
                return AppUtil.sPxAPI.autoRechargeEnabled(RechargeActivityDesign1.this, total, threshold, method, null);
            } catch (Exception e) {
                return e;
            }
        }

        @Override
        public void onPostExecute(Object result) {
            if (autoRecharge == null) {
                showResult(result, R.string.recharge_success);
                return;
            }
            // On failure the switch goes back to what it showed before the click.
            if (result instanceof Exception) {
                rechargeSwitch.setChecked(!autoRecharge);
            }
            showResult(result, autoRecharge ? R.string.recharge_design1_auto_enabled : R.string.recharge_design1_auto_disabled);
        }
    }
}
