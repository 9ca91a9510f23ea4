/*
 * Collects catering order details and opens the catering menu. onCreate takes the store from the
 * intent, or from getStoreObject when it is absent. It builds the order-type buttons from order
 * guides found in NewOrderActivity's cached store replies, falling back to one pickup and one
 * delivery entry when none are found. Date and time come from platform pickers as formatted text.
 * continueOrder checks the fields for pickup or delivery, copies them into a SaveMmBasket saved
 * through Utils.saveMmAddress, stores the order guide id and service type in preferences, selects
 * the MM provider and starts MenuActivity.
 */
package com.jalvivio.client.android.app.ixletra.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.adapter.CateringDetailsViewAdapter;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.ixletra.api.model.OrderGuideType;
import com.jalvivio.client.android.app.ixletra.api.model.SaveMmBasket;
import com.jalvivio.client.android.app.ixletra.api.model.ServiceChannel;
import com.jalvivio.client.android.app.ixletra.api.model.StoreResponseDatabase;
import com.jalvivio.client.android.app.ixletra.base.BaseActivity;
import com.jalvivio.client.android.app.ixletra.helper.PreferencesManager;
import com.jalvivio.client.android.app.ixletra.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Catering order details: pickup or delivery (one button per order guide of the store), date,
 * time, number of guests, name and, for delivery, the address; then the catering menu opens.
 */
public class CateringDetailsScreenActivity extends BaseActivity {

    public String selectedOrderGuideName;
    public TextView pageTitleDeliveryOrderfor;
    public TextView text_deliverydate, text_numberofGuest, text_pickupTime, text_salutation;
    public TextView tv_DeliveryToAddress, tv_DeliveryToCity, tv_stateProvince, tv_DeliverypostalCode;
    public EditText etdeliveryDate, etdeliverytime, etpickupTime, etnumberofGuest;
    public EditText etDeliveryToOthers, etDeliveryToAddress, etDeliveryToCity, etstate, etDeliverypostalCode;
    public LinearLayout DeliveryOrderTo_Lay, DeliveryToOthers_lay, DeliveryToAddress_lay, DeliveryToCity_lay, stateProvince_lay, DeliverypostalCode_lay;
    /**
     * Both buttons call continueOrder, with delivery false or true. The delivery button starts
     * hidden.
     */
    public Button catering_details_continue_button, catering_details_delivery_continue_button;

    private Store store;
    private String storeId;
    private PreferencesManager preferencesManager;
    /**
     * Final list that the adapter receives by reference, so adds made after construction show once
     * notifyDataSetChanged runs.
     */
    private final List<OrderGuideType> orderGuideTypes = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catering_details);
        preferencesManager = new PreferencesManager(this);
        store = (Store) getIntent().getSerializableExtra("store");
        storeId = getIntent().getStringExtra("storeId");
        // With no serialized store in the intent, getStoreObject supplies one. storeId from the
        // intent is kept either way and becomes the fallback id when store stays null.
        if (store == null) {
            store = getStoreObject();
        }

        pageTitleDeliveryOrderfor = findViewById(R.id.pageTitleDeliveryOrderfor);
        text_deliverydate = findViewById(R.id.text_deliverydate);
        text_numberofGuest = findViewById(R.id.text_numberofGuest);
        text_pickupTime = findViewById(R.id.text_pickupTime);
        text_salutation = findViewById(R.id.text_salutation);
        tv_DeliveryToAddress = findViewById(R.id.tv_DeliveryToAddress);
        tv_DeliveryToCity = findViewById(R.id.tv_DeliveryToCity);
        tv_stateProvince = findViewById(R.id.tv_stateProvince);
        tv_DeliverypostalCode = findViewById(R.id.tv_DeliverypostalCode);
        etdeliveryDate = findViewById(R.id.etdeliveryDate);
        etdeliverytime = findViewById(R.id.etdeliverytime);
        etpickupTime = findViewById(R.id.etpickupTime);
        etnumberofGuest = findViewById(R.id.etnumberofGuest);
        etDeliveryToOthers = findViewById(R.id.etDeliveryToOthers);
        etDeliveryToAddress = findViewById(R.id.etDeliveryToAddress);
        etDeliveryToCity = findViewById(R.id.etDeliveryToCity);
        etstate = findViewById(R.id.etstate);
        etDeliverypostalCode = findViewById(R.id.etDeliverypostalCode);
        DeliveryOrderTo_Lay = findViewById(R.id.DeliveryOrderTo_Lay);
        DeliveryToOthers_lay = findViewById(R.id.DeliveryToOthers_lay);
        DeliveryToAddress_lay = findViewById(R.id.DeliveryToAddress_lay);
        DeliveryToCity_lay = findViewById(R.id.DeliveryToCity_lay);
        stateProvince_lay = findViewById(R.id.stateProvince_lay);
        DeliverypostalCode_lay = findViewById(R.id.DeliverypostalCode_lay);
        catering_details_continue_button = findViewById(R.id.catering_details_continue_button);
        catering_details_delivery_continue_button = findViewById(R.id.catering_details_delivery_continue_button);

        etdeliveryDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate();
            }
        });
        etpickupTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickTime(etpickupTime);
            }
        });
        etdeliverytime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickTime(etdeliverytime);
            }
        });
        catering_details_continue_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                continueOrder(false);
            }
        });
        catering_details_delivery_continue_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                continueOrder(true);
            }
        });

        // Must run before the adapter is built, because the adapter's empty flag is read from the
        // list at construction.
        loadOrderGuideTypes();
        RecyclerView orderTypeRecyclerView = findViewById(R.id.cateringOrderTypeRecyclerView);
        orderTypeRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The third argument is true when no guides were found. It is computed before the fallback
        // entries are added.
        CateringDetailsViewAdapter adapter = new CateringDetailsViewAdapter(this, orderGuideTypes, orderGuideTypes.isEmpty(), getWidth(), getHeight());
        adapter.activity = this;
        orderTypeRecyclerView.setAdapter(adapter);
        if (orderGuideTypes.isEmpty()) {
            // With no guides, two fallback entries are added, pickup and delivery. Their ids come
            // from string resources and their order guide id is empty.
            orderGuideTypes.add(orderGuide(getString(R.string.catering_details_pickup_id_text), "", getString(R.string.catering_details_order_service_pickup_text)));
            orderGuideTypes.add(orderGuide(getString(R.string.catering_details_delivery_id_text), "", getString(R.string.catering_details_order_service_delivery_text)));
            adapter.notifyDataSetChanged();
        }
        // The delivery continue button starts hidden; the pickup one stays visible.
        catering_details_delivery_continue_button.setVisibility(View.GONE);
    }

    /**
     * The order guides of the store's distribution types, from the restaurant reply kept for it
     * (index 1 is the catering one, its store under "restaurants").
     */
    private void loadOrderGuideTypes() {
        // Without a store there is nothing to match, so the list stays empty and onCreate adds the
        // fallback entries.
        if (store == null) {
            return;
        }
        for (StoreResponseDatabase response : NewOrderActivity.storeLocalResponseList) {
            // Matches a cached reply by store id, ignoring case. Each match clears the list first,
            // so the last matching reply decides the entries.
            if (response.getStoreId().equalsIgnoreCase(store.getCode()) && response.getStoreResponse() != null) {
                JSONObject mmReply = response.getStoreResponse().optJSONObject(1);
                JSONArray stores = mmReply != null ? mmReply.optJSONArray("restaurants") : null;
                // Only the first restaurant of the reply is read.
                JSONArray channels = stores != null ? stores.optJSONObject(0).optJSONArray("serviceChannels") : null;
                orderGuideTypes.clear();
                // A null channel array adds nothing, but the list has already been cleared.
                for (int i = 0; channels != null && i < channels.length(); i++) {
                    ServiceChannel channel = new Gson().fromJson(channels.optJSONObject(i).toString(), ServiceChannel.class);
                    for (ServiceChannel.DistributionTypes type : channel.getDistributionTypes()) {
                        // A distribution type without order guides adds nothing. Each guide adds
                        // one entry tagged with its type id, so two types with 2 and 1 guides give
                        // 3 entries.
                        for (int j = 0; type.getOrderGuides() != null && j < type.getOrderGuides().size(); j++) {
                            ServiceChannel.OrderGuides guide = type.getOrderGuides().get(j);
                            orderGuideTypes.add(orderGuide(type.getDistributionTypeId(), guide.getOrderGuideId(), guide.getOrderGuideName()));
                        }
                    }
                }
            }
        }
    }

    private static OrderGuideType orderGuide(String distributionTypeId, String orderGuideId, String name) {
        OrderGuideType type = new OrderGuideType();
        type.setDistributionTypeId(distributionTypeId);
        type.setOrderGuideId(orderGuideId);
        type.setOrderGuideName(name);
        return type;
    }

    private void pickDate() {
        Calendar now = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // Writes the date as MM-dd-yyyy with US digits. The picker's month is zero-based,
                // hence the +1: month 2 and day 5 become "03-05-" followed by the four-digit year.
                etdeliveryDate.setText(String.format(Locale.US, "%02d-%02d-%04d", month + 1, day, year));
            }
        },
                now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        // Days before today cannot be chosen. The minimum is the current instant, so today stays
        // selectable.
        dialog.getDatePicker().setMinDate(now.getTimeInMillis());
        dialog.show();
    }

    private void pickTime(final EditText field) {
        Calendar now = Calendar.getInstance();
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                // Turns the 24-hour result into 12-hour text with AM/PM: hour 0 gives "12:mm AM",
                // hour 12 gives "12:mm PM", and 15:07 gives "03:07 PM". The false argument opens
                // the picker in 12-hour mode.
                field.setText(String.format(Locale.US, "%02d:%02d %s", hour % 12 == 0 ? 12 : hour % 12, minute, hour < 12 ? "AM" : "PM"));
            }
        },
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false).show();
    }

    /**
     * An empty or blank field gets the error background and its error label is shown. A field that
     * passes keeps whatever background it had. The result feeds continueOrder's validity chain.
     */
    private boolean require(EditText field, TextView error) {
        boolean present = !TextUtils.isEmpty(field.getText().toString().trim());
        if (!present) {
            field.setBackgroundResource(R.drawable.input_field_error_bg_design1);
            if (error != null) {
                error.setVisibility(View.VISIBLE);
            }
        }
        return present;
    }

    private void continueOrder(boolean delivery) {
        // The non-short-circuit &= runs every check, so each empty field is marked, not only the
        // first.
        boolean valid = require(etdeliveryDate, text_deliverydate);
        valid &= require(etnumberofGuest, text_numberofGuest);
        // The pickup-time label serves as the error label for both time fields.
        valid &= require(delivery ? etdeliverytime : etpickupTime, text_pickupTime);
        if (delivery) {
            valid &= require(etDeliveryToAddress, tv_DeliveryToAddress);
            valid &= require(etDeliveryToCity, tv_DeliveryToCity);
            valid &= require(etstate, tv_stateProvince);
            valid &= require(etDeliverypostalCode, tv_DeliverypostalCode);
        }
        if (!valid) {
            return;
        }
        SaveMmBasket basket = new SaveMmBasket();
        // The store code is preferred; storeId from the intent is used only when there is no
        // store.
        basket.storeId = store != null ? store.getCode() : storeId;
        // The distribution type comes from the string resource ids, not from the order type chosen
        // in the list.
        basket.distributionType = delivery ? getString(R.string.catering_details_delivery_id_text) : getString(R.string.catering_details_pickup_id_text);
        basket.noOfGuest = etnumberofGuest.getText().toString().trim();
        // The date field fills deliveryDate for delivery and pickupDate for pickup. The second
        // address line is optional.
        if (delivery) {
            basket.deliveryDate = etdeliveryDate.getText().toString();
            basket.deliveryTime = etdeliverytime.getText().toString();
            basket.deliveryAddressLIne1 = etDeliveryToAddress.getText().toString().trim();
            basket.deliveryAddressLIne2 = etDeliveryToOthers.getText().toString().trim();
            basket.city = etDeliveryToCity.getText().toString().trim();
            basket.state = etstate.getText().toString().trim();
            basket.zipcode = etDeliverypostalCode.getText().toString().trim();
        } else {
            basket.pickupDate = etdeliveryDate.getText().toString();
            basket.pickupTime = etpickupTime.getText().toString();
        }
        Utils.saveMmAddress(basket);

        // The order guide id is read from app prefs under "OrderGuideID" and copied into the
        // preferences manager. An empty id opens the menu with 0; a non-numeric one makes parseInt
        // throw NumberFormatException.
        String orderGuideId = AppUtil.getStringToPrefs(this, "OrderGuideID");
        preferencesManager.setStringValue("order_or_store_id", orderGuideId);
        preferencesManager.setStringValue("selected_order_service_type", "Catering");
        ApiProvider.getInstance();
        // Selects the MM provider before the menu opens.
        ApiProvider.setApiCurrentProvider(ApiProvider.Provider.MM);
        MenuActivity.start(this, store, storeId, TextUtils.isEmpty(orderGuideId) ? 0 : Integer.parseInt(orderGuideId), true);
    }
}
