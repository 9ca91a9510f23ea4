package com.jalvivio.client.android.app.ixletra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.provider.Settings;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.tracking.LocationWatcher;
import backend.LocalServer;

import com.elvetro.sdk.CSSite;
import com.elvetro.sdk.CSUserSession;
import com.elvetro.sdk.CSUserStatus;
import com.elvetro.sdk.credentialprovider.TokenElvetroCredentialProvider;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.helper.PreferencesManager;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import org.altbeacon.beacon.BeaconManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The order confirmation tracks the trip to the store (site 2001 of the tracking seed). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderPlacedArrivalTest {

    private static CSSite tracked(String siteId) {
        if (CSUserSession.getInstance().getTrackedSites() == null) {
            return null;
        }
        for (CSSite site : CSUserSession.getInstance().getTrackedSites()) {
            if (site.getSiteIdentifier().equals(siteId)) {
                return site;
            }
        }
        return null;
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void placedOrderTracksTheTripAndCancelsIt() throws Exception {
        LocalServer.ensureRunning();
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        LocationWatcher.instance = null;
        BeaconManager.setsManifestCheckingDisabled(true);
        CSUserSession.init(app, new TokenElvetroCredentialProvider(app.getString(com.jalvivio.client.android.app.R.string.olo_elvetro_usage_token)));
        new PreferencesManager(app).setStringValue(Utils.GUEST_EMAIL, "arrival-test@example.org");
        Location nearSite = new Location("gps");
        nearSite.setLatitude(40.7561);
        nearSite.setLongitude(-74.0087);
        nearSite.setTime(System.currentTimeMillis());
        LocationWatcher.getInstance().recordLocation(nearSite);

        Store store = new Store();
        store.code = "2001";
        Intent intent = new Intent(app, OrderPlacedActivity.class)
                .putExtra("Store", store)
                .putExtra("order", "{\"id\":\"order-placed-1\",\"oloid\":\"A-1\",\"readytime\":\"12:30\",\"vendorname\":\"Harbor\"}");
        try (ActivityController<OrderPlacedActivity> controller = Robolectric.buildActivity(OrderPlacedActivity.class, intent).setup()) {
            OrderPlacedActivity activity = controller.get();
            assertEquals("A-1", ((TextView) activity.findViewById(R.id.orderPlacedNumberText)).getText().toString());
            waitFor(() -> tracked("2001") != null);
            assertEquals(CSUserStatus.IN_TRANSIT, tracked("2001").getUserStatus());

            activity.inputField.setText("blue hatchback");
            activity.inputField.onEditorAction(EditorInfo.IME_ACTION_DONE);
            assertFalse(activity.inputField.isEnabled());

            activity.findViewById(R.id.orderPlacedCancelTripButton).performClick();
            waitFor(() -> tracked("2001") == null);
            assertTrue(tracked("2001") == null);
        }
    }
}
