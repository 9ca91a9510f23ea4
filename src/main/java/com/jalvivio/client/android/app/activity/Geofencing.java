/*
 * Fetches region definitions in the background and, when enabled, turns them into circular
 * enter/exit geofences registered with Google Play services location. startGeofence resets the
 * fence list and location request, then starts GetRegions. Its onPostExecute stores the regions
 * and access token, then either builds the fences and connects a GoogleApiClient, or removes
 * fences registered through the same pending intent. When the client connects, onConnected checks
 * location permissions, may rebuild the fences from a cached location, and submits mGeofenceList
 * with a broadcast PendingIntent aimed at GeofenceBroadcastReceiver. All state lives in public
 * fields, and startGeofence creates the mGeofenceList and locationRequest that later steps use.
 */
package com.jalvivio.client.android.app.activity;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.jalvivio.client.android.api.Coordinates;
import com.jalvivio.client.android.api.GeoRegions;
import com.jalvivio.client.android.api.RegionDefinitions;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.app.GeofenceBroadcastReceiver;
import com.jalvivio.client.android.app.util.AppUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Geofencing implements LocationListener {
    public Context context;
    public FusedLocationProviderClient locationClient;

    public double latitude;
    public double longitude;
    public boolean geofenceEnabled = false;

    public List<GeoRegions> geoRegions;
    public String accessToken;
    public String printedCardNumber;

    public LocationRequest locationRequest;
    /**
     * Kept across connections, so a later onConnected can take the cached-location branch.
     */
    public Location lastLocation = null;
    public GeofencingClient mGeofencingClient;

    /**
     * Null until startGeofence runs. createGeofences appends to it and onConnected clears it.
     */
    public ArrayList<Geofence> mGeofenceList;
    public GoogleApiClient apiClient;

    public PendingIntent mGeofencePendingIntent;

    public Geofencing(Context context, boolean geofenceEnabled) {
        this.context = context;
        this.geofenceEnabled = geofenceEnabled;
        locationClient = LocationServices.getFusedLocationProviderClient(context);
        mGeofencingClient = LocationServices.getGeofencingClient(context);
    }

    public void startGeofence() {
        try {
            // Any failure is swallowed, leaving printedCardNumber unchanged (null on the first
            // call), so the broadcast extra may be null.
            printedCardNumber = AppUtil.sPxAPI.getTokenInfo().getPrintedCardNumber();
        } catch (Exception ex) {
        }

        mGeofenceList = new ArrayList<Geofence>();
        // High-accuracy updates every 1000 ms, used only by the one-shot update request in
        // onConnected.
        locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(1000)
                .setFastestInterval(1000);

        // The fetch runs off the main thread. Registration or removal happens later in
        // GetRegions.onPostExecute, not before startGeofence returns.
        new Geofencing.GetRegions().execute();
    }

    public void initGoogleAPIClient()
    {
        apiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(connectionCallbacks)
                .addOnConnectionFailedListener(connectionFailedListener)
                .build();

        // Connecting is asynchronous. Work continues in connectionCallbacks.onConnected.
        apiClient.connect();
    }

    public GoogleApiClient.ConnectionCallbacks connectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
        @Override
        public void onConnected(Bundle bundle) {
            // This branch runs only when both location permissions are granted.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                    ) {
                // Context must be an Activity here or the cast throws ClassCastException. The
                // success listener runs later, so the check below sees lastLocation as left by an
                // earlier callback.
                locationClient.getLastLocation().addOnSuccessListener((Activity) context, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        lastLocation = location;
                    }
                });

                if(lastLocation == null)
                {
                    // Updates are delivered on the calling thread's looper. The callback removes
                    // itself after the first result.
                    locationClient.requestLocationUpdates(locationRequest, new LocationCallback() {
                        @Override
                        public void onLocationResult(LocationResult locationResult) {
                            // Removing the callback first makes the request one-shot.
                            locationClient.removeLocationUpdates(this);
                            onLocationChanged(locationResult.getLastLocation());
                            lastLocation = locationResult.getLastLocation();
                            getGeofencePendingIntent(Geofencing.this);

                        }
                    }, Looper.myLooper());
                }
                else
                {
                    // Reaching this branch with a cached lastLocation rebuilds mGeofenceList from
                    // the current regions.
                    latitude = lastLocation.getLatitude();
                    longitude = lastLocation.getLongitude();


                    String temp=latitude + " WORKS " + longitude ;
                    // createGeofences only appends, so without this clear each reconnect would add
                    // every region a second time.
                    mGeofenceList.clear();
                    createGeofences();
                }
            }

            // Runs even when the permission check above failed. A SecurityException from
            // addGeofences is then caught and ignored.
            if (mGeofenceList != null)
                if (mGeofenceList.size() > 0) {
                    try{
                        // buildGeofencingRequest throws IllegalArgumentException on an empty list,
                        // which the size check above avoids.
                        mGeofencingClient.addGeofences(buildGeofencingRequest(), getGeofencePendingIntent(Geofencing.this))
                                .addOnSuccessListener((Activity) context, new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                    }
                                })
                                .addOnFailureListener((Activity) context, new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                                                    }
                                });
                    }
                    catch (SecurityException ex)
                    {
                    }
                    catch (IllegalArgumentException ex)
                    {
                        ex.printStackTrace();}
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
        }

        @Override
        public void onConnectionSuspended(int cause) {

        }
    };

    public GoogleApiClient.OnConnectionFailedListener connectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

        }
    };

    @Override
    public void onLocationChanged(Location location) {

    }

    public final GeofencingRequest buildGeofencingRequest() {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();

        // The INITIAL_TRIGGER_ENTER flag indicates that geofencing service should trigger a
        // GEOFENCE_TRANSITION_ENTER notification when the geofence is added and if the device
        // is already inside that geofence.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);

        // Add the geofences to be monitored by geofencing service.
        builder.addGeofences(mGeofenceList);

        // Return a GeofencingRequest.
        return builder.build();
    }

    /**
     * Returns mGeofencePendingIntent when set. Otherwise it builds a broadcast to
     * GeofenceBroadcastReceiver carrying the current accessToken and printedCardNumber.
     */
    public static PendingIntent getGeofencePendingIntent(Geofencing geofencing) {
        PendingIntent pendingIntent = geofencing.mGeofencePendingIntent;
        if (pendingIntent == null) {
            Intent intent = new Intent(geofencing.context, GeofenceBroadcastReceiver.class);
            intent.putExtra("accessToken", geofencing.accessToken);
            intent.putExtra("printedCardNumber", geofencing.printedCardNumber);

            // Request code 0 with FLAG_UPDATE_CURRENT makes every call resolve to the same system
            // PendingIntent with its extras overwritten. Extras are ignored when matching, so
            // removeGeofences can still match fences added earlier with an older token.
            pendingIntent = PendingIntent.getBroadcast(geofencing.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        }

        return pendingIntent;
    }

    /**
     * Adds one fence per usable region to mGeofenceList, using the store code as request ID. For
     * example, regions {radius 0}, {code "", radius 50} and {code "A", radius 150} yield one fence
     * "A" of 150 m. Any exception, such as null geoRegions or coordinates, ends the loop and keeps
     * the fences added so far.
     */
    public void createGeofences() {
        try {
            Coordinates coordinates;
            GeoRegions item;
            float radius;

            Iterator<GeoRegions> geoRegionsIterator = geoRegions.iterator();

            while (geoRegionsIterator.hasNext()) {
                item = geoRegionsIterator.next();
                coordinates = item.getCoordinates();
                radius = item.getRadius();
                if(radius == 0) {
                    continue;
                }

                // Store codes become request IDs, so null or empty codes are skipped. Two regions
                // with the same code share an ID in the geofencing service.
                if(TextUtils.isEmpty(item.getStoreCode())) {
                    continue;
                }

                Geofence geofence = new Geofence.Builder()
                        .setRequestId(item.getStoreCode())
                        .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                        .setCircularRegion(coordinates.getLatitude(), coordinates.getLongitude(), radius)
                        .setExpirationDuration(Geofence.NEVER_EXPIRE)
                        .build();

                mGeofenceList.add(geofence);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches RegionDefinitions off the main thread and applies them on the main thread.
     * doInBackground returns the definitions, or whatever the field already held (null on a fresh
     * task) when the fetch throws.
     */
    public class GetRegions extends AsyncTask<Void, Void, Object> {
        public RegionDefinitions regionDefinitions;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Object doInBackground(Void... params) {
            try {
                // Network call. IOException, PxException and PxInvalidTokenException are all
                // caught, so the result is the only signal of failure.
                regionDefinitions = AppUtil.sPxAPI.getRegionDefinitions(context);
            } catch (IOException e) {
                String logTag = "Geofencing" + ".GetRegionDefinitions.doInBackground";
                e.getMessage();
            } catch (PxException | PxInvalidTokenException e) {
                String logTag = "Geofencing" + ".GetRegionDefinitions.doInBackground";
                e.getMessage();
            }
            return regionDefinitions;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            if ((result instanceof PxException) || (result instanceof PxInvalidTokenException)) {
            } else if (result instanceof IOException) {
            }

            // A null result changes nothing, leaving any existing fences and client as they were.
            if (result != null) {
                try {
                    RegionDefinitions regionDefinitions = (RegionDefinitions) result;

                    geoRegions = regionDefinitions.getGeoRegions();

                    if (geoRegions != null) {
                        // Stored before any pending intent is built, so the first
                        // getGeofencePendingIntent call carries this token.
                        accessToken = regionDefinitions.getRegionEventAccessToken();

                        // Geofences are built before the client connects because onConnected reads
                        // mGeofenceList. When geofencing is disabled, registered fences are removed
                        // and an existing client is disconnected.
                        if (geofenceEnabled) {
                            createGeofences();
                            initGoogleAPIClient();
                        } else {
                            // Removal is keyed on the pending intent, so it removes every fence
                            // registered through it.
                            mGeofencingClient.removeGeofences(getGeofencePendingIntent(Geofencing.this));
                            if (apiClient != null) {
                                // Only a client created by an earlier enabled run exists to
                                // disconnect.
                                apiClient.disconnect();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
