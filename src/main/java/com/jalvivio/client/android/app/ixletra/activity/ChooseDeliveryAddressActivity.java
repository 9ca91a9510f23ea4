/*
 * Collects a delivery street, city and postal code for one basket, prefilled with the last values
 * saved in preferences, and sends them as a JSON object through the add-delivery-address request.
 * onCreate reads the basket id from the intent and wires the save button to saveAddress.
 * saveAddress validates the fields, writes the trimmed values back to preferences, shows a
 * progress dialog and fires the request. Both network callbacks dismiss that dialog. A response
 * reopens the basket screen and closes this one; an error shows the service message and leaves the
 * form open for another try.
 */
package com.jalvivio.client.android.app.ixletra.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiService;
import com.jalvivio.client.android.app.ixletra.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.ixletra.base.BaseActivity;
import com.jalvivio.client.android.app.ixletra.helper.PreferencesManager;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Delivery address of the basket: street, city and postal code (the last ones used are filled
 * in); the address is set on the basket and the basket shows again.
 */
public class ChooseDeliveryAddressActivity extends BaseActivity implements NetworkListener {

    private String basketId;
    private EditText streetInput, cityInput, zipInput;
    private PreferencesManager preferencesManager;
    private ApiService apiService;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_delivery_address);
        // Read with this exact key; when the extra is absent the id stays null.
        basketId = getIntent().getStringExtra("basketId");
        preferencesManager = new PreferencesManager(this);
        apiService = new ApiService(this, this, ChooseDeliveryAddressActivity.class.getSimpleName());
        streetInput = findViewById(R.id.deliveryStreetInput);
        cityInput = findViewById(R.id.deliveryCityInput);
        zipInput = findViewById(R.id.deliveryZipInput);
        // These keys are written again in saveAddress, so the next visit shows whatever was last
        // submitted.
        streetInput.setText(preferencesManager.getStringValue("delivery_street"));
        cityInput.setText(preferencesManager.getStringValue("delivery_city"));
        zipInput.setText(preferencesManager.getStringValue("delivery_zip"));
        findViewById(R.id.deliveryAddressSaveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAddress();
            }
        });
    }

    private void saveAddress() {
        boolean valid = true;
        // The loop runs through every field instead of stopping at the first empty one, so all
        // empty fields get their error at once. Input made only of spaces counts as empty because
        // it is trimmed first.
        for (EditText field : new EditText[]{streetInput, cityInput, zipInput}) {
            if (TextUtils.isEmpty(field.getText().toString().trim())) {
                field.setError(getString(R.string.contact_info_required_text));
                valid = false;
            }
        }
        if (!valid) {
            return;
        }
        if (!Utils.isNetworkAvailable(this)) {
            Utils.showInternetConnectionAlertMsg(this);
            return;
        }
        String street = streetInput.getText().toString().trim();
        String city = cityInput.getText().toString().trim();
        String zip = zipInput.getText().toString().trim();
        // The values are saved before the request goes out, so they are kept for the next prefill
        // even when the request fails.
        preferencesManager.setStringValue("delivery_street", street);
        preferencesManager.setStringValue("delivery_city", city);
        preferencesManager.setStringValue("delivery_zip", zip);
        progressDialog = ProgressDialog.show(this, "", getString(R.string.home_please_wait), true);
        try {
            apiService.makeAddDeliveryAddressRequest(basketId, new JSONObject().put("streetaddress", street).put("city", city).put("zipcode", zip));
        } catch (JSONException e) {
            dismissProgress();
        }
    }

    @Override
    public <T> void onResponse(T response, String tag) {
        dismissProgress();
        // The response body is not read; any success opens the basket with an empty argument and
        // finishes this screen, so Back does not return to the form.
        BasketActivity.start(this, "");
        finish();
    }

    @Override
    public void onError(Object error, String tag) {
        dismissProgress();
        Utils.showServiceErrorMessage(this, error);
    }

    private void dismissProgress() {
        // Clearing the field after dismissing makes a second call do nothing.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
