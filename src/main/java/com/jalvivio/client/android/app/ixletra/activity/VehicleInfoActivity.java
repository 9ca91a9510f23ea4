/*
 * Prefills make, model, plate and color name from preferences, and builds a four-column color grid
 * from two parallel resource arrays. On continue it requires make, model and color name, then
 * saves all four fields back to preferences. It passes the driver and car to the curbside SDK
 * session when one exists, and opens the payment options with the basket data it was started with.
 * The static start method and onCreate must use the same intent keys.
 */
package com.jalvivio.client.android.app.ixletra.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvetro.sdk.model.CSUserInfo;
import com.elvetro.sdk.CSUserSession;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.adapter.VehicleColorAdapter;
import com.jalvivio.client.android.app.ixletra.listeners.RecyclerTouchListener;
import com.jalvivio.client.android.app.ixletra.api.model.CreateBasket;
import com.jalvivio.client.android.app.ixletra.api.model.VehicleColorObj;
import com.jalvivio.client.android.app.ixletra.base.BaseActivity;
import com.jalvivio.client.android.app.ixletra.helper.PreferencesManager;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import java.util.ArrayList;

import app.ixletra.listeners.VehicleColorClickListener;

/**
 * Curbside pickup: the car's make, model, color and plate, so the store can find the customer on
 * arrival; then the payment options.
 */
public class VehicleInfoActivity extends BaseActivity {

    /**
     * Color i takes name i and code i from the two resource arrays.
     */
    public ArrayList<VehicleColorObj> vehicleColors = new ArrayList<>();
    public VehicleColorAdapter colorAdapter;
    /**
     * Public, so it can be written from outside this class; it is one of the required fields on
     * continue.
     */
    public EditText colorNameInput;

    private EditText makeInput, modelInput, plateInput;
    private String basketId;
    /**
     * Read from "showCouponLayout" and handed on unchanged to the payment options.
     */
    private boolean hasCouponDiscount;
    private CreateBasket createBasket;
    private Store store;

    /** Asks for the car before the payment options of the basket. */
    public static void start(Activity activity, String basketId, boolean hasCouponDiscount, CreateBasket createBasket, Store store) {
        Intent intent = new Intent(activity, VehicleInfoActivity.class);
        intent.putExtra("BasketID", basketId);
        // Stored under "showCouponLayout"; onCreate reads it back under that key, defaulting to
        // false.
        intent.putExtra("showCouponLayout", hasCouponDiscount);
        intent.putExtra("basket", createBasket);
        intent.putExtra("Store", store);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_info);
        basketId = getIntent().getStringExtra("BasketID");
        hasCouponDiscount = getIntent().getBooleanExtra("showCouponLayout", false);
        createBasket = (CreateBasket) getIntent().getSerializableExtra("basket");
        store = (Store) getIntent().getSerializableExtra("Store");

        makeInput = findViewById(R.id.vehicleMakeInput);
        modelInput = findViewById(R.id.vehicleModelInput);
        plateInput = findViewById(R.id.vehiclePlateInput);
        colorNameInput = findViewById(R.id.vehicleColorNameInput);

        PreferencesManager preferences = new PreferencesManager(this);
        makeInput.setText(preferences.getStringValue("vehicle_make"));
        modelInput.setText(preferences.getStringValue("vehicle_model"));
        plateInput.setText(preferences.getStringValue("vehicle_plate"));
        // Values saved on an earlier continue are shown again.
        colorNameInput.setText(preferences.getStringValue("vehicle_color"));

        String[] names = getResources().getStringArray(R.array.vehicle_color_names);
        String[] codes = getResources().getStringArray(R.array.vehicle_color_codes);
        // The loop runs over names and indexes codes at the same position.
        for (int i = 0; i < names.length; i++) {
            VehicleColorObj color = new VehicleColorObj();
            color.setColorName(names[i]);
            color.setColorCode(codes[i]);
            vehicleColors.add(color);
        }
        RecyclerView colorsRecyclerView = findViewById(R.id.vehicleColorRecyclerView);
        // Four colors per row.
        colorsRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        colorAdapter = new VehicleColorAdapter(this, vehicleColors, getWidth(), getHeight());
        colorsRecyclerView.setAdapter(colorAdapter);
        colorsRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, colorsRecyclerView, new VehicleColorClickListener(this)));

        findViewById(R.id.vehicleInfoContinueButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveVehicle();
            }
        });
    }

    private void saveVehicle() {
        boolean valid = true;
        // All three fields are checked before returning, so every empty one shows its error at
        // once; trim makes whitespace-only input count as empty, and the plate is not required.
        for (EditText field : new EditText[]{makeInput, modelInput, colorNameInput}) {
            if (TextUtils.isEmpty(field.getText().toString().trim())) {
                field.setError(getString(R.string.contact_info_required_text));
                valid = false;
            }
        }
        if (!valid) {
            return;
        }
        // Trimmed values are saved, so the fields come back next time without surrounding spaces.
        PreferencesManager preferences = new PreferencesManager(this);
        preferences.setStringValue("vehicle_make", makeInput.getText().toString().trim());
        preferences.setStringValue("vehicle_model", modelInput.getText().toString().trim());
        preferences.setStringValue("vehicle_plate", plateInput.getText().toString().trim());
        preferences.setStringValue("vehicle_color", colorNameInput.getText().toString().trim());
        // The SDK user is set only when its mobile session exists. The name is the guest first and
        // last name joined by a space, and the car is make and model joined the same way, so
        // "Acme" and "X2" give "Acme X2".
        if (CSUserSession.mobileSessionInstance != null) {
            CSUserSession.getInstance().setUserInfo(new CSUserInfo(
                    preferences.getStringValue(Utils.GUEST_FIRST_NAME) + " " + preferences.getStringValue(Utils.GUEST_LAST_NAME),
                    preferences.getStringValue("emailaddress"), preferences.getStringValue(Utils.GUEST_PHONE),
                    makeInput.getText().toString().trim() + " " + modelInput.getText().toString().trim(),
                    colorNameInput.getText().toString().trim(), plateInput.getText().toString().trim()));
        }
        // This screen is not finished, so going back returns here with the fields still filled.
        PaymentOptionActivity.start(this, basketId, hasCouponDiscount, createBasket, store);
    }
}
