/*
 * Stores the ready map on the new-order activity and makes a click on a marker's info window fetch
 * the store number for the store that the marker's index points to.
 */
package app.ixletra.listeners;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.jalvivio.client.android.app.ixletra.activity.NewOrderActivity;

public class NewOrderMapReadyCallback implements OnMapReadyCallback {
    private final NewOrderActivity activity;

    public NewOrderMapReadyCallback(NewOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        activity.googleMap = googleMap;
        activity.googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // Each clickable marker must have an entry in markerIndexMap; the Integer is
                // unboxed, so a missing entry throws NullPointerException, and the index must be a
                // valid position in storeList.
                int index = activity.markerIndexMap.get(marker);
                if (activity.storeList != null && activity.storeList.size() > 0) {
                    activity.fetchRestaurantStoreNumber(activity.storeList.get(index));
                }
            }
        });
    }
}
