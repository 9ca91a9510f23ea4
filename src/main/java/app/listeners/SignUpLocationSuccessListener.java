package app.listeners;

import android.location.Location;

import com.google.android.gms.tasks.OnSuccessListener;
import com.jalvivio.client.android.app.activity.SignUpActivityDesign1;

/**
 * Loads stores once a location result arrives.
 */
public class SignUpLocationSuccessListener implements OnSuccessListener<Location> {

    private final SignUpActivityDesign1 design;

    public SignUpLocationSuccessListener(final SignUpActivityDesign1 design) {
        this.design = design;
    }

    @Override
    public void onSuccess(Location location) {
        // A missing location, or a latitude or longitude within 0.1 of zero, falls back to the full
        // store list. Other negative coordinates are treated as valid.
        if ((location == null) || (Math.abs(location.getLatitude()) <= 0.1) || (Math.abs(location.getLongitude()) <= 0.1)) {
            design.storesTask = design.new StoresTask().execute();
        } else {
            design.storesTask = design.new NearbyStoresTask(location).execute();
        }
    }
}
