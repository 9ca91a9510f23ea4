/*
 * A singleton that drives background location tracking. requestTrackingInfo broadcasts to
 * LocationReceiver, and onTrackingInfoFetched then connects Google Play location services when
 * there are destinations, or disconnects them when there are none. Once the client connects,
 * onConnected records the last known location, requests fused location and activity updates, and
 * registers geofences for destinations plus an exit geofence around the user. It then starts
 * beacon region monitoring. The connected flag, apiClient, trackingInfo, locationHistory and
 * detectedBeacons are shared across these steps, and createLocationReport packs them into an
 * ADData report.
 */
package app.tracking;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;

import com.elvetro.sdk.ADData;
import com.elvetro.sdk.CSSessionStateEvent;
import com.elvetro.sdk.CSUserSession;
import com.elvetro.sdk.Destination;
import com.elvetro.sdk.LocationJsonBuilder;
import com.elvetro.sdk.LocationReceiver;
import com.elvetro.sdk.LocationReport;
import com.elvetro.sdk.LogEventType;
import com.elvetro.sdk.TrackingLocation;
import com.elvetro.sdk.util.ActivityTypeMapper;
import com.elvetro.sdk.util.Logger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.startup.RegionBootstrap;

/**
 * The API client registers this object for its callbacks, so onConnected, onConnectionSuspended
 * and onConnectionFailed are what set and clear the connected flag.
 */
public class LocationWatcher implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener  {

    //Singleton ivar
    public static volatile LocationWatcher instance = null;

    //Google API Client
    public GoogleApiClient apiClient;

    //Tracking Info
    public TrackingInfo trackingInfo;

    //Context
    public Context context = MobileUserSession.currentContext();

    //PendingIntents for location, geofence and activity updates
    public final PendingIntent locationPendingIntent;
    /**
     * Destination geofences and the user geofence share this PendingIntent. Removing geofences by
     * this intent therefore clears both kinds.
     */
    public final PendingIntent geofencePendingIntent;
    public final PendingIntent activityPendingIntent;
    /**
     * Carries the EXTRA_BLE flag. Unlike the three fields above it, it is kept as a plain Intent
     * rather than wrapped in a PendingIntent.
     */
    public final Intent bleIntent;

    //Detected Beacons
    public Map<Region, Set<Beacon>> detectedBeacons;

    /**
     * These four values feed every LocationRequest and the user geofence, so a change takes effect
     * on the next updateLocationRequest or updateUserGeofence.
     */
    public int locationPriority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;

    /**
     * In milliseconds: 600000 is ten minutes between regular location updates.
     */
    public long updateInterval = 600000L;

    /**
     * In milliseconds: the fastest rate at which updates are accepted, five seconds.
     */
    public long fastestInterval = 5000L;

    /**
     * In metres: the radius of the exit geofence built around the user's last location.
     */
    public float geofenceRadius = 200f;

    //Geofence radii and their loitering delays; one geofence is added per radius for each destination.
    public static final float geofenceRadii[] = {200f, 400f, 800f, 1600f, 3200f};
    /**
     * Read by the same index as geofenceRadii, so both arrays must keep the same length. Otherwise
     * the loop in updateGeofences indexes past the end of this array.
     */
    public static final int geofenceLoiterDelays[] = {2000, 2000, 2000, 2000, 2000};

    //List of most recent location reports
    public List<LocationReport.Location> locationHistory;

    //Last report the server accepted; set by LocationService
    public ADData lastReportData;

    //Status of Api connection
    public boolean connected;

    //BLE
    public static final String[] beaconUuids = { "CAC1B6D1-1C34-4C93-BD2D-60F977648E0A", "B921D9C5-1768-4124-9541-D116081198F2", "552EE7B1-537D-4BF4-9AF5-1D59D1B75E29", "ADB309EE-9139-46E2-BA8F-79B7F464D0D9" };
    /**
     * Replaced on every updateBeacons call, after the previous bootstrap has been disabled.
     */
    public RegionBootstrap beaconBootstrap;

    /* Singleton constructor */
    public static LocationWatcher getInstance(){
        // Double-checked locking; the instance field is volatile, so no other thread can see a
        // partly built object.
        if(instance == null) {
            synchronized (LocationWatcher.class) {
                if(instance == null) {
                    instance = new LocationWatcher();
                }
            }
        }
        return instance;
    }

    /* Constructor */
    public LocationWatcher() {
        SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        new ArrayList<>();
        // recordLocation trims this list after each add, so it never holds more than one entry.
        locationHistory = new LinkedList<>();
        detectedBeacons = new HashMap<>();

        //Construct PendingIntents
        Intent locationIntent = new Intent(MobileUserSession.currentContext(), LocationReceiver.class);
        // Request codes 111, 113 and 115 keep the three broadcasts as separate PendingIntents. The
        // location and activity intents are otherwise identical, and FLAG_UPDATE_CURRENT would
        // merge them.
        locationPendingIntent = PendingIntent.getBroadcast(MobileUserSession.currentContext(), 111, locationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent geofenceIntent = new Intent(MobileUserSession.currentContext(), LocationReceiver.class);
        // Marks broadcasts from geofence transitions so they are told apart from location updates.
        geofenceIntent.putExtra("com.elvetro.EXTRA_GEO_FENCE", true);
        geofencePendingIntent = PendingIntent.getBroadcast(MobileUserSession.currentContext(), 113, geofenceIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent activityIntent = new Intent(MobileUserSession.currentContext(), LocationReceiver.class);
        activityPendingIntent = PendingIntent.getBroadcast(MobileUserSession.currentContext(), 115, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        bleIntent = new Intent(MobileUserSession.currentContext(), LocationReceiver.class);
        bleIntent.putExtra("com.elvetro.EXTRA_BLE", true);

        //add beacon parser
        BeaconManager.getInstanceForApplication(MobileUserSession.currentContext()).getBeaconParsers().add(new BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24,d:25-25"));
    }

    /**
     * Gets the TrackingInfo from the SDK end points via the {@link LocationReceiver}
     */
    public void requestTrackingInfo() {
        Logger.log(String.format("%s: Fetching Tracking Info", LocationWatcher.class.getSimpleName()));
        Intent trackingInfoIntent = new Intent(MobileUserSession.currentContext(), LocationReceiver.class);
        trackingInfoIntent.putExtra("com.elvetro.EXTRA_TRACKING_LOCS", true);
        // Fire-and-forget: nothing is returned here, and the fetched info comes back separately
        // through onTrackingInfoFetched.
        MobileUserSession.currentContext().sendBroadcast(trackingInfoIntent);
    }

    /**
     * On Tracking Information Fetched response from SDK
     *
     * @param trackingInfo Tracking information response from SDK call
     */
    public void onTrackingInfoFetched(TrackingInfo trackingInfo) {
        Logger.log(String.format("%s: OnTrackingInfoFetched", LocationWatcher.class.getSimpleName()));
        // A null response keeps the previous trackingInfo and leaves the connection state as it
        // was.
        if (trackingInfo == null) {
            return;
        }
        this.trackingInfo = trackingInfo;

        List<TrackingLocation> tripsList = this.trackingInfo.destinations;
        // One or more destinations starts or refreshes tracking, while an empty list tears it
        // down.
        if (tripsList.size() > 0) {
            connectLocationServices();
        }
        else {
            disconnectLocationServices();
        }

        //Tell the user session on the main thread whether the trips list is empty
        Handler tripsListHandler = new Handler(MobileUserSession.currentContext().getMainLooper());
        // The state event is posted to the main looper, so it is dispatched on the main thread
        // whichever thread delivered the tracking info.
        tripsListHandler.post(new TripsStateNotifier(this,tripsList));
    }

    /**
     * Resumes location reports: fetches the tracked stores, and their arrival connects location
     * services when there are trips.
     */
    public void resumeLocationReports() {
        requestTrackingInfo();
    }

    public ADData getLastReportData() {
        return lastReportData;
    }

    /**
     * The recorded locations that the last accepted report did not carry.
     */
    public List<LocationReport.Location> getPendingLocations() {
        // Because locationHistory holds at most one entry, the result has zero or one entries.
        // With no accepted report yet, the whole history counts as pending.
        List<LocationReport.Location> pending = copyLocationHistory();
        if (lastReportData != null && lastReportData.locations != null) {
            // Drops every history entry equal to one the accepted report already carried.
            pending.removeAll(lastReportData.locations);
        }
        return pending;
    }

    /**
     * Triggers sending of the latest {@link LocationReport} to the SDK end points via the {@link LocationReceiver}
     */
    public void sendLatestLocationReport() {
        Logger.log(String.format("%s: Sending Latest Location Report", LocationWatcher.class.getSimpleName()));
        Intent reportIntent = new Intent(MobileUserSession.currentContext(), LocationReceiver.class);
        reportIntent.putExtra("com.elvetro.SEND_LATEST_LOCATION_REPORT", true);
        MobileUserSession.currentContext().sendBroadcast(reportIntent);
    }

    /**
     * Builds the Google API client if needed and connects it.
     */
    public void connectLocationServices() {
        //If user has turned off location, bail. We of course can't connect to GPS with their location turned off.
        if (!ActivityTypeMapper.isLocationEnabled()) {
            // Returns without calling reportFailure, unlike the branch where no client exists.
            Logger.log(String.format("%s: Location services is disabled. Cannot connect to location services...returning", LocationWatcher.class.getSimpleName()));
            return;
        }

        boolean isConnected = false;
        // Returns a status code; only SUCCESS allows a new client to be built.
        int connectionResult = GooglePlayServicesUtil.isGooglePlayServicesAvailable(MobileUserSession.currentContext());
        if (connectionResult == ConnectionResult.SUCCESS) {
            Logger.log(String.format("%s: Services Connected", LocationWatcher.class.getSimpleName()));
            isConnected = true;
        }
        else {
            Logger.log(String.format("%s: Services not Connected", LocationWatcher.class.getSimpleName()));
        }

        if (isConnected) {
            // The client is built once and then reused by later calls.
            if (this.apiClient == null) {
                Logger.log(String.format("%s: GooglePlayService is connected and ApiClient is null..building it.", LocationWatcher.class.getSimpleName()));
                this.apiClient = new GoogleApiClient.Builder(MobileUserSession.currentContext())
                        .addApi(LocationServices.API)
                        .addApi(ActivityRecognition.API)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .build();
            }
        }

        if (this.apiClient != null) {
            // Skips connect while an attempt is already in progress. The outcome arrives later
            // through onConnected or onConnectionFailed.
            if (!this.apiClient.isConnected() && !this.apiClient.isConnecting()) {
                Logger.log(String.format("%s ApiClient is not connected and not connecting also..connect it", LocationWatcher.class.getSimpleName()));
                this.apiClient.connect();
            } else if (this.apiClient.isConnected()) {
                Logger.log(String.format("%s: ApiClient is connected", LocationWatcher.class.getSimpleName()));
                // Already connected, so onConnected is called directly to re-apply location
                // requests, geofences and beacons with the current trackingInfo.
                onConnected(null);
            }
        }
        else {
            // Reached only when Play services are unavailable and no client was built earlier. A
            // client built before keeps being used even if services later become unavailable.
            CSUserSession.mobileSessionInstance.reportFailure("location_connection_failure",null,null,null);
        }

    }

    /**
     * Stops all location and beacon tracking.
     */
    public void stopWatching() {
        Logger.log(String.format("%s: Stop Watching", LocationWatcher.class.getSimpleName()));
        //Nullify trip list, send notification that the trip list is now empty, since all trips will be removed at this point.
        this.trackingInfo = null;

        // Dispatched right away on the calling thread, unlike the main-looper post in
        // onTrackingInfoFetched.
        CSUserSession.mobileSessionInstance.dispatchSessionStateEvent(CSSessionStateEvent.TripsListEmpty);

        disconnectLocationServices();

        //Disable bootstrap
        if(beaconBootstrap != null) {
            // disconnectLocationServices disables the bootstrap only while connected, so this also
            // covers the disconnected case.
            beaconBootstrap.disable();
            Logger.log(String.format("%s: BleRegionBootstrap disabled", LocationWatcher.class.getSimpleName()));
        }
    }

    public final void disconnectLocationServices() {
        Logger.log(String.format("%s: Disconnect Location Services", LocationWatcher.class.getSimpleName()));
        // Requires the connected flag. After a suspension or failed connection nothing is removed
        // and the client is not disconnected.
        if (apiClient != null && connected) {
            LocationServices.GeofencingApi.removeGeofences(this.apiClient, geofencePendingIntent);
            Logger.log(String.format("%s: Geofences removed", LocationWatcher.class.getSimpleName()));

            LocationServices.FusedLocationApi.removeLocationUpdates(this.apiClient, locationPendingIntent);
            Logger.log(String.format("%s: Location updates removed", LocationWatcher.class.getSimpleName()));

            ActivityRecognition.ActivityRecognitionApi.removeActivityUpdates(this.apiClient, activityPendingIntent);
            Logger.log(String.format("%s: Activity updates removed", LocationWatcher.class.getSimpleName()));

            //Disable beacons
            if(beaconBootstrap != null) {
                beaconBootstrap.disable();
                Logger.log(String.format("%s: BleRegionBootstrap disabled", LocationWatcher.class.getSimpleName()));
            }

            // The flag is cleared before disconnect, so any update call made afterwards returns
            // early.
            connected = false;
            apiClient.disconnect();
            Logger.log(String.format("%s: ApiClient Disconnected", LocationWatcher.class.getSimpleName()));
        }
    }

    public void updateLocationRequest()
    {
        Logger.log(String.format("%s: updateLocationRequest()",LocationWatcher.class.getSimpleName()));
        // Starts a connection and returns. When it succeeds, onConnected calls this method again.
        if (!connected) {
            Logger.log(String.format("%s: ** Location not connected...connecting location", LocationWatcher.class.getSimpleName()));
            connectLocationServices();
            return;
        }

        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(locationPriority);
        locationRequest.setInterval(updateInterval);
        locationRequest.setFastestInterval(fastestInterval);

        // Requesting again with the same PendingIntent replaces the earlier request, so repeated
        // calls do not stack up update streams.
        LocationServices.FusedLocationApi.requestLocationUpdates(this.apiClient, locationRequest, locationPendingIntent);

        //Request activity updates every 60 seconds.
        ActivityRecognition.ActivityRecognitionApi.requestActivityUpdates(this.apiClient, 60000, activityPendingIntent);
    }

    public void updateUserGeofence()
    {
        Logger.log(String.format("%s: updateUserGeofence()",LocationWatcher.class.getSimpleName()));
        if (!connected) {
            Logger.log(String.format("%s: ** Location not connected...returning", LocationWatcher.class.getSimpleName()));
            // Unlike updateLocationRequest, this does not start a connection.
            return;
        }

        // The tracking identifier doubles as the user geofence's request id, so one id both
        // removes the old fence and names the new one.
        String currentTrackingId = CSUserSession.mobileSessionInstance.getTrackingIdentifier();

        //Make a list of geofences to remove
        List<String> geofencesToRemove = new ArrayList<String>();
        //Add the current tracking id to the list
        if (currentTrackingId != null) {
            geofencesToRemove.add(currentTrackingId);
        }

        //Remove the geofences by request id
        if (!geofencesToRemove.isEmpty()) {
            // Clears the previous user geofence first, so only one fence centred on the latest
            // location stays registered.
            LocationServices.GeofencingApi.removeGeofences(apiClient, geofencesToRemove);
        }

        //Make a list of geofences to add
        List<Geofence> geofenceToAdd = new ArrayList<Geofence>();

        Location lastLocation = CSUserSession.mobileSessionInstance.lastLocation;
        // Both a last location and a tracking id are needed. Without them the old fence is only
        // removed and nothing is added.
        if (lastLocation != null && currentTrackingId != null) {
            //Build an exit geofence around the last known location
            Geofence userGeofence = new Geofence.Builder()
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT)
                    .setCircularRegion(lastLocation.getLatitude(),
                            lastLocation.getLongitude(), geofenceRadius)
                    .setExpirationDuration(Geofence.NEVER_EXPIRE)
                    .setRequestId(currentTrackingId)
                    .setLoiteringDelay(2000)
                    .setNotificationResponsiveness(2000).build();
            geofenceToAdd.add(userGeofence);
        }

        //If there are geofences to add, add them
        if(geofenceToAdd.size() > 0){
            // Registered with the shared geofence PendingIntent, so the next updateGeofences call
            // removes this fence as well.
            LocationServices.GeofencingApi.addGeofences(apiClient, geofenceToAdd, geofencePendingIntent);
        }
    }


    @Override
    public void onConnected(Bundle bundle) {
        Logger.log(String.format("%s: onConnected", LocationWatcher.class.getSimpleName()));

        // Set before the update calls below, because each of them returns early while the flag is
        // false.
        connected = true;
        // May be null when the provider has no fix yet; in that case nothing is recorded.
        Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        if (lastLocation != null) {
            recordLocation(lastLocation);

        }
        updateLocationRequest();
        // Order matters: updateGeofences removes every fence on the shared PendingIntent,
        // including the user fence, so updateUserGeofence must run after it.
        updateGeofences();
        updateUserGeofence();
        updateBeacons();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Logger.log(String.format("%s: onConnectionSuspended", LocationWatcher.class.getSimpleName()));
        // Only the flag is cleared. The client is kept, and the next connectLocationServices call
        // connects it again.
        connected = false;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Logger.log(String.format("%s: onConnectionFailed", LocationWatcher.class.getSimpleName()));
        // Same as a suspension: the flag is cleared and the client stays, ready for a later
        // connect attempt.
        connected = false;
    }

    private void updateGeofences() {

        Logger.log(String.format("%s: updateGeofences()",LocationWatcher.class.getSimpleName()));
        if (!connected) {
            Logger.log(String.format("%s: ** Location not connected...returning", LocationWatcher.class.getSimpleName()));
            return;
        }

        // Clears all fences before rebuilding them. When trackingInfo or its destinations are
        // null, the fences simply stay removed.
        LocationServices.GeofencingApi.removeGeofences(apiClient, geofencePendingIntent);

        if (trackingInfo == null || trackingInfo.destinations == null) {
            Logger.log(String.format("%s:     mTrackingInfo == null or mTrackingInfo.trackingLocs == null...returning",LocationWatcher.class.getSimpleName()));
            return;
        }

        List<Geofence> geofences = new ArrayList<Geofence>();
        for (TrackingLocation trackingLocation : trackingInfo.destinations) {
            // A destination with innerRadius 0 gets no geofences here and no beacon region in
            // updateBeacons.
            if (trackingLocation.innerRadius == 0) {
                continue;
            }
            // The index restarts for each destination, so request ids run from "csin:0" to
            // "csin:4". For example, the 800 m ring of csin X gets the id "X:2".
            int trackingLocIndex = 0;

            for (float geofenceRadius : geofenceRadii) {
                // Each ring takes the delay at its own index, used both as the loitering delay and
                // as the notification responsiveness.
                int loiteringDelay = geofenceLoiterDelays[trackingLocIndex];
                Geofence geofence = new Geofence.Builder()
                        .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_DWELL | Geofence.GEOFENCE_TRANSITION_EXIT)
                        .setCircularRegion(trackingLocation.getLocation().getLatitude(), trackingLocation.getLocation().getLongitude(), geofenceRadius)
                        .setExpirationDuration(Geofence.NEVER_EXPIRE)
                        .setRequestId(String.format(Locale.getDefault(), "%s:%d", trackingLocation.csin, trackingLocIndex))
                        .setLoiteringDelay(loiteringDelay)
                        .setNotificationResponsiveness(loiteringDelay).build();
                geofences.add(geofence);
                Logger.log(String.format(Locale.getDefault(), "%s: Adding GeoFence %s:%d for %.2f, %.2f at %f",LocationWatcher.class.getSimpleName(), trackingLocation.csin, trackingLocIndex, trackingLocation.getLocation().getLatitude(), trackingLocation.getLocation().getLongitude(), geofenceRadii[trackingLocIndex]));
                Logger.log(String.format("\n__VISUAL:%s", LocationJsonBuilder.toLocationJson(trackingLocation.getLocation(), LogEventType.VLTypeAddTrackingForStore.type, geofenceRadius, trackingLocation.csin)));

                trackingLocIndex++;
            }
        }


        // Flexible destinations are optional. When present, each gets the same five rings with
        // request ids built the same way.
        List<TrackingLocation> flexLocations = trackingInfo.flexibleDestinations;
        if (flexLocations != null) {
            for (TrackingLocation flexLocation : flexLocations) {
                if (flexLocation.innerRadius == 0) {
                    continue;
                }
                int flexLocIndex = 0;
                for (float geofenceRadius : geofenceRadii) {

                    int loiteringDelay = geofenceLoiterDelays[flexLocIndex];
                    Geofence geofence = new Geofence.Builder()
                            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_DWELL | Geofence.GEOFENCE_TRANSITION_EXIT)
                            .setCircularRegion(flexLocation.getLocation().getLatitude(), flexLocation.getLocation().getLongitude(), geofenceRadius)
                            .setExpirationDuration(Geofence.NEVER_EXPIRE)
                            .setRequestId(String.format(Locale.getDefault(), "%s:%d", flexLocation.csin, flexLocIndex))
                            .setLoiteringDelay(loiteringDelay)
                            .setNotificationResponsiveness(loiteringDelay).build();
                    geofences.add(geofence);
                    Logger.log(String.format(Locale.getDefault(), "%s: Adding GeoFence %s:%d for %.2f, %.2f at %f", LocationWatcher.class.getSimpleName(), flexLocation.csin, flexLocIndex, flexLocation.getLocation().getLatitude(), flexLocation.getLocation().getLongitude(), geofenceRadii[flexLocIndex]));
                    Logger.log(String.format("\n__VISUAL:%s", LocationJsonBuilder.toLocationJson(flexLocation.getLocation(), LogEventType.VLTypeAddTrackingForStore.type, geofenceRadius, flexLocation.csin)));
                    flexLocIndex++;
                }

            }
        }

        // addGeofences is skipped when no destination qualified, so an empty list is never sent.
        if (geofences.size() > 0) {
            LocationServices.GeofencingApi.addGeofences(apiClient, geofences, geofencePendingIntent);
        }
    }

    private void updateBeacons() {

        Logger.log(String.format("%s: Update beacons",LocationWatcher.class.getSimpleName()));

        //Disable bootstraps
        if(beaconBootstrap != null) {
            Logger.log(String.format("%s: BleRegionBootstrap disabled", LocationWatcher.class.getSimpleName()));
            // The old bootstrap is disabled before anything else, so an early return below leaves
            // beacon monitoring off.
            beaconBootstrap.disable();
        }


        // Here's where we will instantiate the beacon manager and start ranging beacons
        Logger.log(String.format("%s: isBluetoothAvailable", LocationWatcher.class.getSimpleName()));

        boolean available;
        BeaconManager beaconManager = BeaconManager.getInstanceForApplication(MobileUserSession.currentContext());
        try {
            // Any exception while checking is treated as Bluetooth being unavailable.
            available = beaconManager.checkAvailability();
        } catch (Exception e) {
            Logger.log(String.format("%s: Error occurred while checking bluetooth availability due to %s", LocationWatcher.class.getSimpleName(), e.toString()));
            available = false;
        }

        if (!available) {
            Logger.log(String.format("%s: Bluetooth not available...returning", LocationWatcher.class.getSimpleName()));
            return;
        }

        List<Region> regions = new ArrayList<Region>();
        // Destination regions are built only when trackingInfo has destinations. The fixed regions
        // below are added either way.
        if ((trackingInfo != null) && (trackingInfo.destinations.size() > 0)) {

            for (TrackingLocation trackingLocation : trackingInfo.destinations) {
                if (trackingLocation.innerRadius == 0) {
                    continue;
                }

                //Beacon IDs
                if (trackingLocation.beaconIds != null) {
                    List<Identifier> beaconCollection = new ArrayList<Identifier>();

                    for (Object beaconId : trackingLocation.beaconIds) {
                        try{
                            // String.valueOf lets ids of any element type be parsed from their
                            // text. Ids that fail to parse are logged and skipped, and the rest
                            // are kept.
                            beaconCollection.add(Identifier.parse(String.valueOf(beaconId)));
                        }catch(Exception e){
                            Logger.log(String.format("%s: Bad identifier", LocationWatcher.class.getSimpleName()));
                        }

                    }
                    // One region per destination, named after its csin; a destination whose
                    // beaconIds is null or yields no parsed id gets no region.
                    if (!beaconCollection.isEmpty()) {
                        // One region per destination, named after its csin and matching all of its
                        // parsed ids together.
                        Region region = new Region("com.elvetro:" + trackingLocation.csin, beaconCollection);
                        regions.add(region);
                    }
                }
            }

        }

        //Add beacon UUID for Elvetro SDK Apps
        for (String beaconUuid : beaconUuids) {
            // These regions match only on the first identifier. The null major and minor act as
            // wildcards, so any beacon with that UUID matches.
            Region region = new Region("com.elvetro.console:" + beaconUuid, Identifier.parse(beaconUuid), null, null);
            regions.add(region);
        }

        beaconManager = BeaconManager.getInstanceForApplication(MobileUserSession.currentContext());

        // Ranging results for the monitored regions go to BeaconRangeListener.
        beaconManager.setRangeNotifier(new BeaconRangeListener(this));

        // Building the bootstrap starts monitoring the listed regions, and region entries are
        // handed to RegionEntryNotifier.
        beaconBootstrap = new RegionBootstrap(new RegionEntryNotifier(this, beaconManager),regions);


    }

    public void recordLocation(Location newLocation) {
        LocationReport.Location location = new LocationReport.Location(newLocation);
        this.locationHistory.add(location);
        // After each add the oldest entry is dropped once the size passes one. The history
        // therefore always holds only the newest location.
        if (this.locationHistory.size() > 1) {
            this.locationHistory.remove(0);
        }

        MobileUserSession session = CSUserSession.mobileSessionInstance;
        boolean isFirstLocation = false;
        // GotFirstLocationLock is dispatched only while the session has no last location, which is
        // once unless lastLocation is cleared again.
        if (session.lastLocation == null) {
            isFirstLocation = true;
        }
        session.lastLocation = newLocation;

        if (isFirstLocation) {
            session.dispatchSessionStateEvent(CSSessionStateEvent.GotFirstLocationLock);
        }
    }

    /**
     * A new list holding the same Location objects. Callers can change the list without touching
     * locationHistory.
     */
    public List<LocationReport.Location> copyLocationHistory() {
        List<LocationReport.Location> copiedLocationHistory = new ArrayList<>();
        if (this.locationHistory != null) {
            for(LocationReport.Location loc: this.locationHistory) {
                copiedLocationHistory.add(loc);
            }
        }
        return copiedLocationHistory;
    }

    public ADData createLocationReport() {
        ADData adData = null;
        // Returns null when there is no history list, or when both the history and detectedBeacons
        // are empty. Either kind of data alone is enough to build a report.
        if ((this.locationHistory == null) || ((this.locationHistory.size() == 0) && (this.detectedBeacons.size() == 0))) {
            Logger.log(String.format("%s: mLocationHistory=null or (mLocationHistory.size() == 0 and mDetectedBeacons.size() == 0)...returning null", LocationWatcher.class.getSimpleName()));
            return null;
        }

        String packageId = CSUserSession.mobileSessionInstance.packageName;
        String trackingId = CSUserSession.getInstance().getTrackingIdentifier();
        TrackingRequest userSessionTrackingRequest = CSUserSession.mobileSessionInstance.getRequestInfo();

        List<Destination> destinations = new ArrayList<>();
        // Without trackingInfo, the report carries an empty destination list rather than null.
        if (this.trackingInfo == null) {

            Logger.log(String.format("%s: mTrackingInfo is null", LocationWatcher.class.getSimpleName()));
        } else {
            List<TrackingLocation> trackingLocs = this.trackingInfo.destinations;
            for (TrackingLocation trackingLocation : trackingLocs) {
                // Only the csin is sent for each destination; the second Destination field stays
                // null.
                Destination destination = new Destination(trackingLocation.csin, null);
                destinations.add(destination);
            }
        }

        List<LocationReport.Location> locationReportLocs = copyLocationHistory();

        // Stays null, rather than an empty list, when no beacons have been detected.
        List<LocationReport.BeaconIds> beaconIdList = null;
        if (this.detectedBeacons.size() > 0) {

            beaconIdList = new ArrayList<>();
            for (Set<Beacon> beacons : this.detectedBeacons.values()) {
                for (Beacon beacon : beacons) {
                    // Every detected beacon is reported as "enter", with its values in uuid,
                    // major, minor order.
                    LocationReport.BeaconIds beaconIds = new LocationReport.BeaconIds("enter");
                    //Values are ordered uuid, major, minor
                    beaconIds.beaconValues[0] = beacon.getId1().toUuidString();
                    beaconIds.beaconValues[1] = beacon.getId2().toInt();
                    beaconIds.beaconValues[2] = beacon.getId3().toInt();
                    beaconIdList.add(beaconIds);
                }
            }
        }
        adData = new ADData(packageId, trackingId, null, userSessionTrackingRequest, destinations, null, null, null, null, null, locationReportLocs, null, beaconIdList, null);

        return adData;
    }
}
