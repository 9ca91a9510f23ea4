/*
 * Location callback for the check-in screen that takes a fix, saves it, and uses it to look up
 * nearby stores. On each update it first unregisters the screen's current listener from the
 * location manager, so later fixes stop arriving. The fix and the store results are written to
 * shared fields of the screen.
 */
package app.listeners;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.jalvivio.client.android.app.activity.QrCheckinDesign1;
import com.jalvivio.client.android.app.util.AppUtil;

import app.util.TextHelper;

public class QrCheckinLocationListener implements LocationListener {

    public final QrCheckinDesign1 screen;
    public final View view;

    /**
     * Sole constructor.
     *
     * @param screen
     *            the screen
     * @param view
     *            the view
     */
    public QrCheckinLocationListener(QrCheckinDesign1 screen, View view) {
        this.view = view;
        this.screen = screen;
    }

    @Override
    public void onLocationChanged(Location location) {

        // Both must be present to unregister; the listener reference is then nulled, so a later
        // callback skips this block.
        if (screen.locationManager != null && screen.locationListener != null) {
            screen.locationManager.removeUpdates(screen.locationListener);
            screen.locationListener = null;
        }

        screen.location = location;
        // The fix is saved through AppUtil before the store lookup, so it is kept even if that
        // lookup fails.
        AppUtil.updateMyLocation(view.getContext(), screen.location.getLatitude(), screen.location
                .getLongitude());

        // The lookup uses the screen's radius and storeGroupCode fields; if it throws, the error
        // is logged and the callback ends, leaving nearbyStores and stores as they were.
        try {
            screen.nearbyStores = AppUtil.sPxAPI.nearbyLocations(view.getContext(),
                    screen.location.getLatitude(), screen.location.getLongitude(), screen.radius,
                    null, screen.storeGroupCode);

        } catch (Exception e) {
            Log.e("QrCheckinLocationListener",
                    TextHelper.newLogBuilder("").append(e.getMessage()).toString(), e);
            return;
        }

        // stores is replaced with the new results only when it already holds at least one entry; a
        // null or empty list is left as it is.
        if (screen.stores != null && screen.stores.size() > 0) {
            screen.stores = screen.nearbyStores;
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        // Do Nothing
    }

    @Override
    public void onProviderEnabled(String provider) {
        // Do Nothing

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // Do Nothing
    }
}
