/*
 * Handles the reply to a transport mode upload that carried a detected activity. Both outcomes
 * pass a message to d_2.a, and only a success also hands the service and the activity to
 * LocationService.a.
 */
package app.tracking;

import android.os.Build;

import com.elvetro.sdk.LocationService;
import com.elvetro.sdk.a.d_2;
import com.google.android.gms.location.DetectedActivity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LocationSendCallback implements Callback<TrackingInfo> {
    /**
     * Service for this callback
     */
    public final LocationService locationService;

    /**
     * Activity that we sent
     */
    public final DetectedActivity activity;

    public LocationSendCallback(LocationService locationService, DetectedActivity activity) {
        this.locationService = locationService;
        this.activity = activity;
    }

    @Override
    public void success(TrackingInfo trackingInfo, Response response) {
        d_2.a(String.format("%s: Transport Mode sent successfully", "LocationService"));

        // VERSION_CODES.O is API 26, so the follow-up call runs only on Android 7.1 and earlier;
        // on 8.0 and later a success produces just the message.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            LocationService.a(locationService, activity);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        d_2.a(String.format("%s: Error in sending Transport Mode due to: %s", "LocationService", error));
    }
}
