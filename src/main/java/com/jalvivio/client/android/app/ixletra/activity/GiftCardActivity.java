/*
 * Checks a gift card's balance for an order and returns the card to the calling screen. start
 * launches this screen for a result with REQUEST_GIFT_CARD and passes the order number and a card
 * number to prefill. checkBalance posts the basket id, card number and PIN to the user's balance
 * endpoint. A successful reply stores the balance in a field and reveals the info layout.
 * applyCard saves the card to preferences, sets RESULT_OK with three extras and finishes. The
 * focus and touch listeners are built with this activity and can reach the two public layouts.
 */
package com.jalvivio.client.android.app.ixletra.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiService;
import com.jalvivio.client.android.app.ixletra.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.ixletra.api.model.CreateBasket;
import com.jalvivio.client.android.app.ixletra.base.BaseActivity;
import com.jalvivio.client.android.app.ixletra.helper.PreferencesManager;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import app.ixletra.listeners.GiftCardHideFocusListener;
import app.ixletra.listeners.GiftCardHideTouchListener;
import app.ixletra.listeners.GiftCardShowFocusListener;
import app.ixletra.listeners.GiftCardShowTouchListener;

/**
 * Pay with a gift card: the user enters the card number and PIN, sees the card's balance and
 * applies it to the order; the card goes back to the payment options as the result.
 */
public class GiftCardActivity extends BaseActivity implements NetworkListener {

    /**
     * The caller compares against this code in onActivityResult to recognize the gift card result.
     */
    public static final int REQUEST_GIFT_CARD = 7301;

    public View cardEntryLayout;
    public View cardInfoLayout;

    private EditText cardNumberInput;
    private EditText pinInput;
    private TextView balanceText;
    private String orderNumber;
    /**
     * Holds 0.0 until a successful balance reply arrives, so applying before any check returns a
     * balance of 0.0.
     */
    private double balance;
    private ApiService apiService;
    private ProgressDialog progressDialog;

    /** Opens the gift card entry for the order; the card comes back to the caller's onActivityResult. */
    public static void start(Activity activity, String orderNumber, String giftCardNumber, CreateBasket order) {
        Intent intent = new Intent(activity, GiftCardActivity.class);
        intent.putExtra("orderNumber", orderNumber);
        intent.putExtra("giftCardNumber", giftCardNumber);
        intent.putExtra("basket", order);
        activity.startActivityForResult(intent, REQUEST_GIFT_CARD);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_card);
        apiService = new ApiService(this, this, GiftCardActivity.class.getSimpleName());
        orderNumber = getIntent().getStringExtra("orderNumber");

        cardEntryLayout = findViewById(R.id.giftCardEntryLayout);
        cardInfoLayout = findViewById(R.id.giftCardInfoLayout);
        cardNumberInput = findViewById(R.id.giftCardNumberInput);
        pinInput = findViewById(R.id.giftCardPinInput);
        balanceText = findViewById(R.id.giftCardBalanceText);
        cardNumberInput.setText(getIntent().getStringExtra("giftCardNumber"));
        // The info layout stays hidden until a balance comes back.
        cardInfoLayout.setVisibility(View.GONE);

        cardNumberInput.setOnFocusChangeListener(new GiftCardHideFocusListener(this));
        cardNumberInput.setOnTouchListener(new GiftCardHideTouchListener(this));
        pinInput.setOnFocusChangeListener(new GiftCardShowFocusListener(this));
        pinInput.setOnTouchListener(new GiftCardShowTouchListener(this));

        findViewById(R.id.giftCardCheckBalanceButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBalance();
            }
        });
        findViewById(R.id.giftCardApplyButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyCard();
            }
        });
    }

    private void checkBalance() {
        String cardNumber = cardNumberInput.getText().toString().trim();
        // Only the card number is required; the PIN is sent even when it is empty.
        if (TextUtils.isEmpty(cardNumber)) {
            cardNumberInput.setError(getString(R.string.contact_info_required_text));
            return;
        }
        if (!Utils.isNetworkAvailable(this)) {
            Utils.showInternetConnectionAlertMsg(this);
            return;
        }
        progressDialog = ProgressDialog.show(this, "", getString(R.string.home_please_wait), true);
        JSONObject body = new JSONObject();
        // The "basketid" field carries the orderNumber extra.
        ApiService.put(body, "basketid", orderNumber);
        ApiService.put(body, "cardnumber", cardNumber);
        ApiService.put(body, "pin", pinInput.getText().toString().trim());
        // The auth token passes through ApiService.encode into the path between USERS and
        // RETRIEVE_BALANCE. The tag is what onResponse uses to recognize the reply.
        apiService.request(Request.Method.POST, ApiBase.USERS + ApiService.encode(Utils.getAuthToken(this)) + ApiBase.RETRIEVE_BALANCE,
                null, body, ApiBase.POST_RETRIEVE_GIFT_CARD_BALANCE);
    }

    private void applyCard() {
        PreferencesManager preferences = new PreferencesManager(this);
        preferences.setStringValue(Utils.GIFT_CARD_NUMBER, cardNumberInput.getText().toString().trim());
        preferences.setStringValue(Utils.GIFT_CARD_PIN, pinInput.getText().toString().trim());
        // The balance is saved as its decimal string, for example 25.5 becomes "25.5".
        Utils.saveGiftBalance(String.valueOf(balance));
        Intent data = new Intent();
        data.putExtra("giftCardNumber", cardNumberInput.getText().toString().trim());
        data.putExtra("giftCardPin", pinInput.getText().toString().trim());
        data.putExtra("giftCardBalance", balance);
        // RESULT_OK is set only here, so leaving the screen any other way does not return a card.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public <T> void onResponse(T response, String tag) {
        dismissProgress();
        // Replies with any other tag are ignored once the dialog is closed.
        if (!ApiBase.POST_RETRIEVE_GIFT_CARD_BALANCE.equals(tag)) {
            return;
        }
        try {
            JSONObject result = new JSONObject(response.toString());
            // A missing "success" reads as false, and the server's "message" is toasted instead.
            // For {"success":true,"balance":12.5}, balance becomes 12.5 and is shown with a dollar
            // sign and two decimals. A missing "balance" gives 0.0.
            if (result.optBoolean("success")) {
                balance = result.optDouble("balance", 0.0);
                balanceText.setText(Utils.convertToTwoDecimalWithDollarSymbol(balance));
                cardInfoLayout.setVisibility(View.VISIBLE);
            } else {
                Utils.showToastMessage(this, result.optString("message"));
            }
        } catch (JSONException e) {
            // A body that is not JSON is shown as a service error.
            Utils.showServiceErrorMessage(this, response);
        }
    }

    @Override
    public void onError(Object error, String tag) {
        dismissProgress();
        Utils.showServiceErrorMessage(this, error);
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
