/*
 * Lists the rewards of the open check read from PBMOpenCheckActivity's static fields and takes an
 * amount in a text field. The keyboard's action and the pay button lead to the same click
 * listener. PayTask applies walletCode and amount to the check first. Only when the server answers
 * "success" does it pay subtotal plus tax plus tip, rounded to cents, with a saved card. On
 * success the success screen opens with the payment code and this screen finishes. On any failure
 * the error text appears in an alert.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.AvailableRewards;
import com.jalvivio.client.android.api.CreditCardPaymentMethod;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.adapters.PBMRewardItemAdapter;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.listeners.PBMRewardsEditorActionListener;
import app.listeners.PBMRewardsHomeClickListener;
import app.listeners.PBMRewardsPayClickListener;

/**
 * Pay by mobile, last step: a reward or an amount of points is applied to the open check, then the
 * check is paid with the chosen card and tip (extras "tipAmount", "paymentType", "cardType").
 */
public class PBMRewardsActivity extends DrawerActivity {

    /**
     * Starts as an empty list, so the adapter gets a non-null list even when the open check
     * carries no rewards.
     */
    public List<AvailableRewards> rewardsList = new ArrayList<>();
    public PBMRewardItemAdapter checkAdapter;
    public EditText amountEditText;
    public Button payButton;
    public String pointBalance;
    /**
     * walletCode and amount are read by PayTask on its background thread when it runs, so they
     * must be set before the task starts.
     */
    public int walletCode;
    public double amount;
    /**
     * Set back to null when the task finishes, and also when it is cancelled offline, because a
     * cancelled task never reaches onPostExecute.
     */
    public AsyncTask<?, ?, ?> payTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View content = inflater.inflate(R.layout.pbm_rewards, null, false);
        // Index 0 inserts the content as the first child, so it is drawn beneath whatever the
        // drawer layout already holds in frameLayout.
        frameLayout.addView(content, 0);
        btn_drawerIcon.setVisibility(View.GONE);
        // With the drawer icon hidden and the drawer locked closed, the only way out of this step
        // is the home button or back.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        homeButton.setVisibility(View.VISIBLE);
        homeButton.setOnClickListener(new PBMRewardsHomeClickListener(this));
        titleTextView.setText(R.string.pbm_rewards_title);

        // Both checks are needed: the open check may not be loaded, or it may have no rewards
        // list. In either case the empty list stays.
        if (PBMOpenCheckActivity.checkWithRewards != null
                && PBMOpenCheckActivity.checkWithRewards.getAvailableRewards() != null) {
            rewardsList = PBMOpenCheckActivity.checkWithRewards.getAvailableRewards();
        }
        RecyclerView rewardsView = (RecyclerView) findViewById(R.id.pbmRewardsList);
        rewardsView.setLayoutManager(new LinearLayoutManager(this));
        checkAdapter = new PBMRewardItemAdapter(this, rewardsList, secondaryTypeface, primaryTypeface,
                screenWidth, screenHeight);
        rewardsView.setAdapter(checkAdapter);
        amountEditText = (EditText) findViewById(R.id.pbmRewardsAmount);
        amountEditText.setOnEditorActionListener(new PBMRewardsEditorActionListener(this));
        payButton = (Button) findViewById(R.id.pbmRewardsPayButton);
        payButton.setOnClickListener(new PBMRewardsPayClickListener(this));
    }

    /** Empties the amount field, as when a reward is picked instead. */
    public void clearField() {
        amountEditText.setText("");
    }

    /** Closes the keyboard and pays with the amount typed in. */
    public static void submitInput(PBMRewardsActivity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.amountEditText.getWindowToken(), 0);
        // performClick runs the pay button's own listener, so submitting from the keyboard and
        // tapping the button follow one path.
        activity.payButton.performClick();
    }

    public void showAlert(String message) {
        CustomDialogModal.newInstance(this, message, getString(R.string.pbm_alert_ok_text),
                CustomDialogModal.DialogType.ALERT, new DialogClickListner() {
                    @Override
                    public void onClick(int viewId, Dialog dialog, String text) {
                        dialog.dismiss();
                    }
                });
    }

    /** Applies walletCode and amount to the check, then pays the rest with the card and tip. */
    public class PayTask extends AsyncTask<Void, Void, Object> {
        @Override
        public void onPreExecute() {
            // Cancelling inside onPreExecute stops doInBackground from running and skips
            // onPostExecute. That is why payTask is cleared here too.
            if (!AppUtil.isConnected(PBMRewardsActivity.this)) {
                AppUtil.showToast(PBMRewardsActivity.this, getString(R.string.not_connected), true);
                cancel(true);
                payTask = null;
            }
        }

        @Override
        public Object doInBackground(Void... params) {
            try {
                // The check-in code and check id come from static fields of PBMOpenCheckActivity,
                // so that screen must have set them earlier.
                String checkInCode = PBMOpenCheckActivity.checkInCode;
                String checkId = PBMOpenCheckActivity.checkId;
                JSONObject applied = AppUtil.sPxAPI.applyRewardsToCheck(getApplicationContext(), checkInCode,
                        checkId, walletCode, amount);
                // A missing answer returns null, which onPostExecute turns into the generic API
                // error text. A non-success answer returns the server's errorMessage.
                if (applied == null || !"success".equals(applied.optString("result"))) {
                    return applied != null ? applied.optString("errorMessage") : null;
                }
                CreditCardPaymentMethod card = new CreditCardPaymentMethod();
                // Only the card type "googlepay" becomes GOOGLE_PAY. Any other value, including a
                // missing extra, becomes CC.
                card.setPaymentMethodType("googlepay".equals(getIntent().getStringExtra("cardType"))
                        ? "GOOGLE_PAY" : "CC");
                card.setCardType(getIntent().getStringExtra("cardType"));
                card.setSavedCard(true);
                String tip = getIntent().getStringExtra("tipAmount");
                // A missing or empty tip gives null, which adds 0 to the total and is passed to
                // payCheck as no tip. Text that is not a number throws, and the catch below
                // returns its message.
                Double tipAmount = tip != null && tip.length() > 0 ? Double.valueOf(tip) : null;
                // The totals are read from the check in the apply answer, not from the check
                // loaded earlier.
                JSONObject totals = applied.getJSONObject("check").getJSONObject("totals");
                double due = totals.getDouble("subTotal") + totals.getDouble("taxTotal") + (tipAmount == null ? 0 : tipAmount);
                JSONObject paid = AppUtil.sPxAPI.payCheck(getApplicationContext(), checkInCode, checkId, null,
                        card, Math.round(due * 100) / 100.0, tipAmount);
                // Only a JSONObject is returned on success. Every failure path returns a String or
                // null, and onPostExecute tells them apart by type.
                return paid != null && "success".equals(paid.optString("result")) ? paid
                        : (paid != null ? paid.optString("errorMessage") : null);
            } catch (Exception e) {
                // The exception's message may be null, and onPostExecute then shows the generic
                // error text.
                return e.getMessage();
            }
        }

        @Override
        public void onPostExecute(Object result) {
            payTask = null;
            if (result instanceof JSONObject) {
                Intent intent = new Intent(PBMRewardsActivity.this, PBMSuccessActivity.class);
                intent.putExtra("mobilePaymentCode", ((JSONObject) result).optString("mobilePaymentCode"));
                // CLEAR_TOP removes any activities above an existing PBMSuccessActivity in the
                // task. finish() then drops this screen, so back does not return to payment.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                showAlert(result != null ? result.toString() : getString(R.string.pbm_transaction_detail_api_error_text));
            }
        }
    }
}
