/*
 * Receives the Google map when it has finished loading and keeps it in the activity's map field.
 * It then asks the activity to place a marker at its location, so the marker is set only after the
 * map exists.
 */
package app.ixletra.listeners;

import app.util.TextHelper;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.jalvivio.client.android.app.ixletra.activity.LocationInfoActivity;

public class LocationMapReadyCallback implements OnMapReadyCallback {
    public final LocationInfoActivity activity;

    public LocationMapReadyCallback(LocationInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        activity.map = googleMap;
        TextHelper.createBuilder(" Lat: ").append(activity.location.getName()).append(" ,Lon: ").append(activity.location.getLongitude()).toString();
        this.activity.setMarker(this.activity.location);
    }
}
