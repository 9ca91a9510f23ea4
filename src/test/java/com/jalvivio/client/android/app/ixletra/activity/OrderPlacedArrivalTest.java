/*
 * Places orders from the launcher and checks that arrival tracking for the order's store follows
 * simulated location fixes. Each fix is sent through LocationWatcher's location PendingIntent, and
 * the LocationService it starts is then run by hand. The test then polls the static CSUserSession
 * tracking info until the site reports the expected status. Polling helpers idle the main looper
 * and sleep 20 ms for up to 500 rounds, about ten seconds, before asserting. The curbside test
 * drives toward the store in three steps, while the pickup test checks a tracking push refresh and
 * trip cancellation.
 */
package com.jalvivio.client.android.app.ixletra.activity;

import static com.jalvivio.client.android.app.ixletra.activity.OrderingFromLauncherTest.basket;
import static com.jalvivio.client.android.app.ixletra.activity.OrderingFromLauncherTest.next;
import static com.jalvivio.client.android.app.ixletra.activity.OrderingFromLauncherTest.olo;
import static com.jalvivio.client.android.app.ixletra.activity.OrderingFromLauncherTest.payWithCard;
import static com.jalvivio.client.android.app.ixletra.activity.OrderingFromLauncherTest.place;
import static com.jalvivio.client.android.app.ixletra.activity.OrderingFromLauncherTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.provider.Settings;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.tracking.LocationWatcher;
import app.tracking.SiteArrivalInfo;
import app.tracking.TrackingInfo;

import com.elvetro.sdk.CSUserSession;
import com.elvetro.sdk.LocationService;
import com.google.android.gms.location.LocationResult;
import com.jalvivio.client.android.app.AppScreens;
import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.ixletra.helper.PreferencesManager;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An order placed from the launcher tracks the trip to its store (a site of the local tracking
 * API under the store's code) as the phone's location fixes arrive.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderPlacedArrivalTest {

    @Before
    public void setUp() {
        // Resets the static provider flags and sets high-accuracy location mode so every test
        // starts the same way.
        ApiProvider.isOlOEnabled = ApiProvider.isMMEnabled = ApiProvider.isOpenDining = false;
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        // Clears the static watcher so an earlier test's watcher and recorded locations are not
        // reused.
        LocationWatcher.instance = null;
    }

    /** The user's status at the site as the tracking server last reported it; null without a trip there. */
    private static String reported(String siteId) {
        // Reads from the shared static session, so any code that replaces trackingInfo is seen on
        // the next poll.
        TrackingInfo info = CSUserSession.mobileSessionInstance.trackingInfo;
        if (info != null && info.sites != null) {
            for (SiteArrivalInfo site : info.sites) {
                if (siteId.equals(site.siteId)) {
                    return site.status;
                }
            }
        }
        return null;
    }

    private static void waitFor(String siteId, String expected) throws InterruptedException {
        // String.valueOf makes a null expected value compare as "null", so waitFor(siteId, null)
        // waits until the site is no longer reported.
        for (int i = 0; i < 500 && !String.valueOf(expected).equals(String.valueOf(reported(siteId))); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(expected, reported(siteId));
    }

    /** Runs the location service on what LocationReceiver handed it, as the host would (other started services aside). */
    private static void runLocationService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        // Other services may have started first, so they are skipped until the started
        // LocationService intent is found.
        Intent started = shadowOf(app).getNextStartedService();
        while (!new ComponentName(app, LocationService.class).equals(started.getComponent())) {
            started = shadowOf(app).getNextStartedService();
        }
        // handleIntent runs the service's onHandleIntent on this thread, so the report is sent
        // before the method returns.
        Robolectric.buildIntentService(LocationService.class, started).create().handleIntent();
    }

    /** A fix from the fused location provider, delivered to the watcher's location PendingIntent. */
    private static void fix(double lat, double lng) throws Exception {
        Location location = new Location("fused");
        location.setLatitude(lat);
        location.setLongitude(lng);
        // The fix is stamped with the current time so it counts as a fresh reading.
        location.setTime(System.currentTimeMillis());
        Intent result = new Intent().putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT",
                LocationResult.create(Collections.singletonList(location)));
        // Clearing started services first makes runLocationService pick the service this send
        // starts, not a leftover one.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        LocationWatcher.getInstance().locationPendingIntent.send(RuntimeEnvironment.getApplication(), 0, result);
        runLocationService();
    }

    private static void iAmHere(OrderPlacedActivity done, String car, String shown) throws InterruptedException {
        done.carDescriptionInput.setText(car);
        // The keyboard's done action submits the car description; the status text then starts with
        // the expected message.
        done.carDescriptionInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TextView status = done.findViewById(R.id.orderPlacedArrivalStatusText);
        for (int i = 0; i < 500 && !status.getText().toString().startsWith(shown); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(status.getText().toString(), status.getText().toString().startsWith(shown));
    }

    /** Waits until the server reports a trip to the site. */
    private static void tracked(String siteId) throws InterruptedException {
        for (int i = 0; i < 500 && reported(siteId) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Fixes far off, about 700 m off, then at the store: the server reports in transit, approaching, arrived. */
    private static void driveTo(OrderPlacedActivity done, String siteId, double lat, double lng) throws Exception {
        tracked(siteId);
        iAmHere(done, "blue hatchback", done.getString(R.string.order_placed_arrival_failed_text));
        assertTrue(done.carDescriptionInput.isEnabled());
        // 0.05 degrees of latitude is about 5.5 km south, at roughly 111 km per degree.
        fix(lat - 0.05, lng);
        waitFor(siteId, "in-transit");
        // 0.006 degrees is about 670 m, the approaching range.
        fix(lat - 0.006, lng);
        waitFor(siteId, "approaching");
        // 0.0003 degrees north is about 33 m, close enough to report arrived.
        fix(lat + 0.0003, lng);
        waitFor(siteId, "arrived");
        iAmHere(done, "blue hatchback", done.getString(R.string.order_placed_arrival_sent_text));
        // Once the arrival message is sent, the first destination must no longer allow notifying
        // the monitoring session user.
        assertFalse(CSUserSession.mobileSessionInstance.trackingInfo.destinations.get(0).canNotifyMonitoringSessionUser);
    }

    @Test
    public void curbsideOrderAtRiversideArrivesAndTellsTheStore() throws Exception {
        BasketActivity basket = basket("arrive-curb", 1);
        // The second order-type checkbox switches delivery mode; the basket is read only after the
        // server reports it as "elvetro".
        basket.deliveryAddressLayout.performClick();
        basket.orderTypeCheckBox2.performClick();
        basket.orderTypeAlertApplyTextView.performClick();
        AppScreens.waitFor(() -> "elvetro".equalsIgnoreCase(basket.createBasket.getDeliveryMode()));
        basket.checkoutTextView.performClick();
        VehicleInfoActivity car = (VehicleInfoActivity) next(basket);
        ((EditText) car.findViewById(R.id.vehicleMakeInput)).setText("Ford");
        ((EditText) car.findViewById(R.id.vehicleModelInput)).setText("Focus");
        ((EditText) car.findViewById(R.id.vehiclePlateInput)).setText("ABC123");
        // The first color swatch is saved as "Black", as the stored vehicle fields show below.
        tap(car.findViewById(R.id.vehicleColorRecyclerView), 0);
        car.findViewById(R.id.vehicleInfoContinueButton).performClick();
        OrderPlacedActivity done = place(payWithCard((PaymentOptionActivity) next(car), "4111111111111111"));
        // Fetches the placed order from the local API by the number shown on the confirmation
        // screen.
        JSONObject order = olo("GET", "/orders/" + ((TextView) done.findViewById(R.id.orderPlacedNumberText)).getText(), null);
        assertEquals("elvetro", order.getString("deliverymode"));
        assertEquals("1002", order.getString("vendorid"));
        PreferencesManager saved = new PreferencesManager(done);
        assertEquals("Ford Focus Black ABC123", saved.getStringValue("vehicle_make") + " " + saved.getStringValue("vehicle_model")
                + " " + saved.getStringValue("vehicle_color") + " " + saved.getStringValue("vehicle_plate"));

        driveTo(done, "S200", 39.7817, -89.6501);
    }

    @Test
    public void pickupAtDowntownTripIsRefreshedByATrackingPushAndCancelled() throws Exception {
        BasketActivity basket = basket("arrive-pickup", 0);
        basket.checkoutTextView.performClick();
        PlaceOrderActivity review = payWithCard((PaymentOptionActivity) next(basket), "4111111111111111");
        review.findViewById(R.id.placeOrderSubmitButton).performClick();
        OrderPlacedActivity done = (OrderPlacedActivity) next(review);
        tracked("S100");
        // One fix at the store goes straight to arrived, without the in-transit steps.
        fix(39.7990, -89.6440);
        waitFor("S100", "arrived");

        // The object reference is kept so the loop below can detect, by identity, that a push
        // replaced the tracking info.
        TrackingInfo before = CSUserSession.mobileSessionInstance.trackingInfo;
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        // The push starts LocationService, which is then run by hand like a location fix.
        AppScreens.push("cscmd", "5");
        runLocationService();
        for (int i = 0; i < 500 && CSUserSession.mobileSessionInstance.trackingInfo == before; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotSame(before, CSUserSession.mobileSessionInstance.trackingInfo);
        // The refreshed tracking info must still report arrived at the site.
        assertEquals("arrived", reported("S100"));

        done.findViewById(R.id.orderPlacedCancelTripButton).performClick();
        // After cancelling, the site must disappear from the report, which waitFor detects as a
        // null status.
        waitFor("S100", null);
    }
}
