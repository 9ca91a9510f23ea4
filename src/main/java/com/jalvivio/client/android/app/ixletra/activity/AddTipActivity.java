/*
 * Lets the user enter a tip for a basket and send it to the server. The basket id comes from the
 * starting Intent. When the tip is added, the amount is checked, the network is checked, a
 * progress dialog is shown and the request is sent with this activity as its NetworkListener. A
 * successful response returns the server's basket to the caller as a result and finishes; an error
 * keeps the activity open and shows a message.
 */
package com.jalvivio.client.android.app.ixletra.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiService;
import com.jalvivio.client.android.app.ixletra.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.ixletra.base.BaseActivity;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import app.ixletra.listeners.TipAmountEditorListener;

/**
 * Tip for the basket: an amount in dollars, formatted to two decimals, added to the basket; the
 * basket the server returns goes back to the order review.
 */
public class AddTipActivity extends BaseActivity implements NetworkListener {

    public EditText tipAmountInput;

    private String basketId;
    private ApiService apiService;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tip);
        // The basket the tip is added to; it is null if the "BasketID" extra is missing.
        basketId = getIntent().getStringExtra("BasketID");
        // This activity receives onResponse or onError for the request, identified by the class's
        // simple name as a tag.
        apiService = new ApiService(this, this, AddTipActivity.class.getSimpleName());
        tipAmountInput = findViewById(R.id.tipAmountInput);
        // Handles the keyboard action of the amount field.
        tipAmountInput.setOnEditorActionListener(new TipAmountEditorListener(this));
        findViewById(R.id.tipAddButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTip();
            }
        });
    }

    private void addTip() {
        String amount = tipAmountInput.getText().toString().trim();
        // An empty field or a lone decimal point is rejected with an error on the field, and no
        // request is sent.
        if (TextUtils.isEmpty(amount) || amount.equals(".")) {
            tipAmountInput.setError(getString(R.string.contact_info_required_text));
            return;
        }
        // With no connection, an alert is shown and no dialog or request is started.
        if (!Utils.isNetworkAvailable(this)) {
            Utils.showInternetConnectionAlertMsg(this);
            return;
        }
        try {
            // The dialog stays up until onResponse or onError dismisses it.
            progressDialog = ProgressDialog.show(this, "", getString(R.string.home_please_wait), true);
            // The amount is sent as the "amount" field, rounded to two decimals by
            // Utils.convertToTwoDecimal.
            apiService.makeAddTipRequest(basketId, new JSONObject().put("amount", Utils.convertToTwoDecimal(Double.parseDouble(amount))));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public <T> void onResponse(T response, String tag) {
        dismissProgress();
        // The caller gets RESULT_OK and the response text under the "basket" extra.
        setResult(RESULT_OK, new Intent().putExtra("basket", response.toString()));
        finish();
    }

    @Override
    public void onError(Object error, String tag) {
        dismissProgress();
        // The activity stays open, so the user can correct the amount and try again.
        Utils.showServiceErrorMessage(this, error);
    }

    private void dismissProgress() {
        // Clearing the reference after dismissing makes a second call do nothing.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
