/*
 * Confirmation screen shown after an order is placed. It fills the order number, ready time, store
 * and total from the "order" JSON extra. When tracking is on, it runs an arrival trip to the store
 * through CSUserSession: it subscribes three callbacks to the session's event bus, registers a
 * tracking identifier and starts the trip. The done button unregisters tracking and onDestroy
 * drops the subscriptions. notifyArrival sends the guest's details and car description to the
 * session.
 */
package com.jalvivio.client.android.app.ixletra.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvetro.sdk.CSSite;
import com.elvetro.sdk.model.CSUserInfo;
import com.elvetro.sdk.CSUserSession;
import com.elvetro.sdk.event.Path;
import com.elvetro.sdk.event.Type;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.base.BaseActivity;
import com.jalvivio.client.android.app.ixletra.helper.PreferencesManager;
import com.jalvivio.client.android.app.ixletra.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

import app.ixletra.listeners.CancelTripCallback;
import app.ixletra.listeners.NotifyArrivalCallback;
import app.ixletra.listeners.OrderPlacedEditorListener;
import app.ixletra.listeners.UnregisterTrackingCallback;
import rx.Subscription;

/**
 * Order confirmation: shows the placed order and, when arrival tracking is on, tracks the trip to
 * the store; the user can tell the store they are here (with a note on their car) or cancel the
 * trip.
 */
public class OrderPlacedActivity extends BaseActivity {

    public EditText carDescriptionInput;

    /**
     * Stays empty if the order extra cannot be parsed, and in that case the trip is started with
     * the empty value.
     */
    private String orderId = "";
    private String siteIdentifier = "";
    /**
     * True only when the resource flag is set, a mobile session exists and the store has a code.
     * It decides whether the arrival section is visible and whether the done button unregisters
     * tracking.
     */
    private boolean trackingEnabled;
    /**
     * These three subscriptions stay null when tracking is off, which is why onDestroy checks each
     * one.
     */
    private Subscription cancelTripSubscription;
    private Subscription unregisterSubscription;
    private Subscription notifySubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_placed);
        Store store = (Store) getIntent().getSerializableExtra("Store");
        try {
            JSONObject order = new JSONObject(getIntent().getStringExtra("order"));
            // The number shown on screen is "oloid", falling back to this id.
            orderId = order.optString("id");
            ((TextView) findViewById(R.id.orderPlacedNumberText)).setText(order.optString("oloid", orderId));
            ((TextView) findViewById(R.id.orderPlacedReadyTimeText)).setText(order.optString("readytime"));
            ((TextView) findViewById(R.id.orderPlacedStoreText)).setText(order.optString("vendorname", order.optString("restaurant_name")));
            ((TextView) findViewById(R.id.orderPlacedTotalText)).setText(Utils.convertToTwoDecimalWithDollarSymbol(order.optDouble("total", order.optDouble("total_amount"))));
        } catch (JSONException | NullPointerException e) {
            // A missing "order" extra, or text that is not a JSON object, is only logged; the
            // views not yet filled keep their layout text.
            e.printStackTrace();
        }
        if (store != null) {
            // The store code is the site identifier used for the trip, the cancel and the arrival
            // notice.
            siteIdentifier = store.getCode();
        }

        carDescriptionInput = findViewById(R.id.orderPlacedInputField);
        carDescriptionInput.setOnEditorActionListener(new OrderPlacedEditorListener(this));
        View arrivalLayout = findViewById(R.id.orderPlacedArrivalLayout);
        trackingEnabled = getResources().getBoolean(R.bool.olo_arrive_sdk_elvetro_tracking_enable)
                && CSUserSession.mobileSessionInstance != null && !TextUtils.isEmpty(siteIdentifier);
        arrivalLayout.setVisibility(trackingEnabled ? View.VISIBLE : View.GONE);
        // The three subscriptions are made before the identifier is registered and the trip is
        // started.
        if (trackingEnabled) {
            cancelTripSubscription = CSUserSession.mobileSessionInstance.getEventBus()
                    .getObservable(Path.USER, Type.CANCEL_TRIP).subscribe(new CancelTripCallback(this));
            unregisterSubscription = CSUserSession.mobileSessionInstance.getEventBus()
                    .getObservable(Path.USER, Type.UNREGISTER_TRACKING_ID).subscribe(new UnregisterTrackingCallback(this));
            notifySubscription = CSUserSession.mobileSessionInstance.getEventBus()
                    .getObservable(Path.USER, Type.NOTIFY_MONITORING_SESSION_USER).subscribe(new NotifyArrivalCallback(this));
            // trackingIdentifier chooses what is registered here.
            CSUserSession.getInstance().registerTrackingIdentifier(trackingIdentifier());
            CSUserSession.getInstance().startTripToSiteWithIdentifier(siteIdentifier, orderId);
        }
        findViewById(R.id.orderPlacedCancelTripButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same site and order pair that the trip was started with.
                CSUserSession.getInstance().cancelTripToSiteWithIdentifier(siteIdentifier, orderId);
            }
        });
        findViewById(R.id.orderPlacedDoneButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trackingEnabled) {
                    // Unregistered only when onCreate registered it.
                    CSUserSession.getInstance().unregisterTrackingIdentifier();
                }
                // Goes to the home screen and finishes this one, so Back does not return to the
                // confirmation.
                Utils.showHomeScreen(OrderPlacedActivity.this);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (cancelTripSubscription != null) {
            cancelTripSubscription.unsubscribe();
        }
        if (unregisterSubscription != null) {
            unregisterSubscription.unsubscribe();
        }
        if (notifySubscription != null) {
            notifySubscription.unsubscribe();
        }
        // The subscriptions hold callbacks built with this activity; unsubscribing stops events
        // from reaching them once the activity is gone.
        super.onDestroy();
    }

    /**
     * Uses the card number from AppUtil.sPxAPI when that object exists and the number is
     * non-empty; otherwise it uses the stored guest e-mail.
     */
    private String trackingIdentifier() {
        String card = AppUtil.sPxAPI != null ? AppUtil.sPxAPI.getCardNumber() : null;
        return TextUtils.isEmpty(card) ? new PreferencesManager(this).getStringValue(Utils.GUEST_EMAIL) : card;
    }

    /** Tells the store the customer has arrived, with the car description from the input. */
    public void notifyArrival() {
        PreferencesManager preferences = new PreferencesManager(this);
        // The name is the first and last name joined by one space, the car description is trimmed,
        // and the last two fields are empty strings.
        CSUserSession.getInstance().setUserInfo(new CSUserInfo(
                preferences.getStringValue(Utils.GUEST_FIRST_NAME) + " " + preferences.getStringValue(Utils.GUEST_LAST_NAME),
                preferences.getStringValue("emailaddress"), preferences.getStringValue(Utils.GUEST_PHONE),
                carDescriptionInput.getText().toString().trim(), "", ""));
        // Disabled so the description cannot be edited after it has been sent.
        carDescriptionInput.setEnabled(false);
        CSUserSession.getInstance().notifyMonitoringSessionUserOfArrivalAtSite(new CSSite(siteIdentifier));
    }
}
