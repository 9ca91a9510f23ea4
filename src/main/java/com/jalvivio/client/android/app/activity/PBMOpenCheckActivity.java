/*
 * Loads the open check for the check-in code and store given in the launching intent, lists its
 * items with the subtotal and base tip, and records how the guest will pay. OpenCheckTask fetches
 * the check with its rewards, plus the saved card, in the background; its result either fills the
 * screen or, if it is anything other than a CheckWithRewards, is shown as an alert. The payment
 * choice is held in paymentMethod and cardType: selectSavedCard fills them from the saved card,
 * which also happens automatically after loading, and selectGooglePay switches them to Google Pay.
 * The check, its id, its codes and its subtotal sit in public static fields that other classes can
 * read without this instance, and each load overwrites them.
 */
package com.jalvivio.client.android.app.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.CheckWithRewards;
import com.jalvivio.client.android.api.CreditCardPaymentMethod;
import com.jalvivio.client.android.api.PaymentMethod;
import com.jalvivio.client.android.api.SavedCreditCardResponsePaymentMethod;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.adapters.PBMOpenCheckAdapter;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.json.CheckWithRewardsJSON;

import org.json.JSONObject;

import app.listeners.DialogOkListener;
import app.listeners.PBMOpenCheckClickListener;
import app.listeners.PBMOpenCheckSelectListener;
import app.listeners.PbmDialogDismissListener;
import app.listeners.PbmOpenCheckDialogListener;

/**
 * Pay by mobile, first step: the open check of the table (extras "checkInCode", "storeCode",
 * "storeName") and the choice of the saved card or Google Pay.
 */
public class PBMOpenCheckActivity extends DrawerActivity {

    /** The check's subtotal, handed to the tip screen. */
    public static String checkSubTotal;
    /** The open check being paid, with its available rewards. */
    public static CheckWithRewards checkWithRewards;
    /**
     * Copied from the intent in onCreate, before OpenCheckTask reads them.
     */
    public static String checkInCode;
    public static String storeCode;
    /** The server's id of the open check, which rewards and payments are applied to. */
    public static String checkId;

    public RecyclerView itemsView;
    public TextView subTotalText;
    public TextView tipValueText;
    public View cardButton;
    public ImageView cardIcon;
    public TextView cardLabel;
    public View googlePayButton;
    public ImageView googlePayIcon;
    /**
     * gpayButton and gpayIcon are assigned the same views as googlePayButton and googlePayIcon, so
     * either name reaches the same button and icon.
     */
    public View gpayButton;
    public ImageView gpayIcon;
    /**
     * Filled by OpenCheckTask. It is null until loading finishes, or when the guest has no saved
     * card; both the card button and selectGooglePay check for this.
     */
    public SavedCreditCardResponsePaymentMethod savedCard;
    /**
     * The chosen payment, set by selectSavedCard or selectGooglePay, and null until one of them
     * runs.
     */
    public PaymentMethod paymentMethod;
    /**
     * Holds the saved card's type, or the fixed value "googlepay" once Google Pay is chosen.
     */
    public String cardType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View content = inflater.inflate(R.layout.pbm_open_check, null, false);
        frameLayout.addView(content, 0);
        btn_drawerIcon.setVisibility(View.GONE);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        homeButton.setVisibility(View.VISIBLE);
        titleTextView.setText(R.string.pbm_open_check_title);

        checkInCode = getIntent().getStringExtra("checkInCode");
        storeCode = getIntent().getStringExtra("storeCode");
        ((TextView) findViewById(R.id.pbmStoreName)).setText(getIntent().getStringExtra("storeName"));
        itemsView = (RecyclerView) findViewById(R.id.pbmCheckItems);
        itemsView.setLayoutManager(new LinearLayoutManager(this));
        subTotalText = (TextView) findViewById(R.id.pbmSubTotal);
        tipValueText = (TextView) findViewById(R.id.tvTipValue);
        cardButton = findViewById(R.id.pbmCardButton);
        cardIcon = (ImageView) findViewById(R.id.pbmCardIcon);
        cardLabel = (TextView) findViewById(R.id.pbmCardLabel);
        googlePayButton = findViewById(R.id.pbmGooglePayButton);
        googlePayIcon = (ImageView) findViewById(R.id.pbmGooglePayIcon);
        gpayButton = googlePayButton;
        gpayIcon = googlePayIcon;
        // Both payment options start with their default icons, the card shown as unselected.
        cardIcon.setImageDrawable(getDrawable(R.drawable.card_unselected));
        gpayIcon.setImageDrawable(getDrawable(R.drawable.gpay));

        cardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // savedCard is still null before loading completes, so a tap at that point also
                // shows the no-saved-card alert.
                if (savedCard == null) {
                    CustomDialogModal.newInstance(PBMOpenCheckActivity.this, getString(R.string.pbm_no_saved_card),
                            getString(R.string.pbm_alert_ok_text), CustomDialogModal.DialogType.ALERT,
                            new DialogOkListener(PBMOpenCheckActivity.this));
                    return;
                }
                // The card is selected before the dialog opens. The dialog's text is cardLabel,
                // which holds the masked number once loading has set it.
                selectSavedCard();
                CustomDialogModal.newInstance(PBMOpenCheckActivity.this, cardLabel.getText().toString(),
                        getString(R.string.pbm_alert_ok_text), CustomDialogModal.DialogType.ALERT,
                        new PbmOpenCheckDialogListener(PBMOpenCheckActivity.this));
            }
        });
        googlePayButton.setOnClickListener(new PBMOpenCheckSelectListener(this));
        ((Button) findViewById(R.id.pbmContinueButton)).setOnClickListener(new PBMOpenCheckClickListener(this));

        new OpenCheckTask().execute();
    }

    /** Pays with the saved credit card. */
    public void selectSavedCard() {
        // Copies the saved card's type, holder name, expiry and nickname, and marks the card as
        // saved; no card number is set here.
        CreditCardPaymentMethod card = new CreditCardPaymentMethod();
        card.setPaymentMethodType("CREDIT_CARD");
        card.setCardType(savedCard.cardType);
        card.setCardHolderName(savedCard.cardHolderName);
        card.setExpirationMonth(savedCard.expirationMonth);
        card.setExpirationYear(savedCard.expirationYear);
        card.setNickName(savedCard.nickName);
        card.setSavedCard(true);
        paymentMethod = card;
        cardType = savedCard.cardType;
    }

    /** Pays through Google Pay; without a saved card nothing is chosen. */
    public static void selectGooglePay(PBMOpenCheckActivity activity) {
        if (activity.savedCard == null) {
            return;
        }
        // Builds a payment object of type GOOGLE_PAY with no card details, and sets cardType to
        // "googlepay".
        CreditCardPaymentMethod googlePay = new CreditCardPaymentMethod();
        googlePay.setPaymentMethodType("GOOGLE_PAY");
        activity.paymentMethod = googlePay;
        activity.cardType = "googlepay";
    }

    /** Loads the open check with its rewards and the guest's saved card. */
    public class OpenCheckTask extends AsyncTask<Void, Void, Object> {
        @Override
        public void onPreExecute() {
            // Cancelling here means neither doInBackground nor onPostExecute runs, so nothing is
            // loaded and the toast is the only feedback.
            if (!AppUtil.isConnected(PBMOpenCheckActivity.this)) {
                AppUtil.showToast(PBMOpenCheckActivity.this, getString(R.string.not_connected), true);
                cancel(true);
            }
        }

        @Override
        public Object doInBackground(Void... params) {
            try {
                JSONObject response = AppUtil.sPxAPI.getOpenCheckWithAvailableRewardsBranded(
                        getApplicationContext(), checkInCode, storeCode);
                // On failure the result is a String: the server's errorMessage, or "" if that key
                // is absent. If the response itself is null, the result is null.
                if (response == null || !"success".equals(response.optString("result"))) {
                    return response != null ? response.optString("errorMessage") : null;
                }
                // checkId is stored before the check is parsed, so it is already set even if
                // CheckWithRewardsJSON then throws.
                checkId = response.optString("checkId");
                // The saved card is loaded in the same background call, so if that call throws,
                // the whole load is reported as failed.
                savedCard = AppUtil.sPxAPI.getsavecarddetails(getApplicationContext());
                return CheckWithRewardsJSON.fromJSON(response);
            } catch (Exception e) {
                // The exception is reduced to its message, which onPostExecute shows the same way
                // as a server error; a null message leads to the generic text.
                return e.getMessage();
            }
        }

        @Override
        public void onPostExecute(Object result) {
            // Success is recognised by type, because every failure path returns a String or null.
            // Only null falls back to the generic API error text.
            if (!(result instanceof CheckWithRewards)) {
                CustomDialogModal.newInstance(PBMOpenCheckActivity.this,
                        result != null ? result.toString() : getString(R.string.pbm_transaction_detail_api_error_text),
                        getString(R.string.pbm_alert_ok_text), CustomDialogModal.DialogType.ALERT,
                        new PbmDialogDismissListener(PBMOpenCheckActivity.this));
                return;
            }
            checkWithRewards = (CheckWithRewards) result;
            // The adapter receives the check's items, the typefaces and the screen size from
            // DrawerActivity.
            itemsView.setAdapter(new PBMOpenCheckAdapter(PBMOpenCheckActivity.this,
                    checkWithRewards.getCheck().getItems(), secondaryTypeface, primaryTypeface,
                    screenWidth, screenHeight));
            // Kept exactly as the server's string. The label joins the prefix, the currency sign
            // and this value with no added spaces.
            checkSubTotal = checkWithRewards.getCheck().getTotals().getSubTotal();
            subTotalText.setText(getString(R.string.pbm_subtotal_prefix) + getString(R.string.pbm_currency_sign)
                    + checkSubTotal);
            tipValueText.setText(checkWithRewards.getbaseTipAmount());
            // With a saved card, its masked number is shown and it becomes the default payment.
            // Otherwise paymentMethod stays unset.
            if (savedCard != null) {
                cardLabel.setText(savedCard.maskedCardNumber);
                selectSavedCard();
            }
        }
    }
}
