/*
 * Obtains a single current location from the Google Play fused location provider and reports it to
 * a CurrentLocationListener. requestLocation stores the callback, creates a LocationUpdateListener
 * and connects the GoogleApiClient. onConnected then asks for high-accuracy updates, and the
 * listener stops them after the first fix. A suspended or failed connection disconnects the client
 * and reports an error. The last fix and its time are kept in static fields shared by all
 * instances.
 */
package app.tracking;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.elvetro.sdk.CurrentLocationListener;
import com.elvetro.sdk.util.ActivityTypeMapper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class LocationHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * LocationUpdateListener writes this on each delivered fix, and WebBridge.getConfig reuses it
     * only while it is under ten seconds old.
     */
    public static Location   lastLocation;
    public static long lastLocationTime;

    public CurrentLocationListener callback = null;

    public final Context         context;
    public final GoogleApiClient apiClient;
    public LocationListener locationListener;


    public LocationHelper(Context context) {
        this.context = context;

        apiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    public void requestLocation(final CurrentLocationListener callback) {

        // Kept so the suspension and failure handlers can report to the same caller.
        this.callback = callback;

        if(!ActivityTypeMapper.isLocationEnabled())
        {
            callback.onError("Permission denied to get location.");
        }
        else
        {
            // Built before connect because onConnected passes this listener to the update request.
            this.locationListener = new LocationUpdateListener(this,callback);
            apiClient.connect();
        }
    }

    // onConnected : requests location updates
    @Override
    public void onConnected(Bundle bundle) {
        LocationRequest req = new LocationRequest();


        req.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Asks for updates every 30 s, or as often as every 1 s if available; only the first one
        // is used.
        req.setInterval(30000);
        req.setFastestInterval(1000);

        // On API 23 and later without fine-location permission, no updates are requested and the
        // client is left connected.
        if (Build.VERSION.SDK_INT >= 23 &&
                ContextCompat.checkSelfPermission( context, android.Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, req, this.locationListener);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        String log = String.format("Google Api connection suspended with cause: %d", cause);

        if (apiClient.isConnected()) {
            apiClient.disconnect();
        }

        if(callback != null)
        {
            log = String.format("Google Api connection was suspended with cause %d. Bailing out.", cause);

            callback.onError(log);
        }
    }

    // onConnectionFailed: disconnect the apiClient and report the error
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        if (apiClient.isConnected()) {
            apiClient.disconnect();
        }

        if(callback != null) {
            callback.onError(result.toString());
        }
    }


}
