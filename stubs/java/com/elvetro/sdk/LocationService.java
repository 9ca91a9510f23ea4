package com.elvetro.sdk;

import android.app.IntentService;
import android.content.Intent;
import android.location.Location;

import com.elvetro.sdk.model.CSTransport;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.LocationResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.network.AdServiceClient;
import app.tracking.FetchStoresCallback;
import app.tracking.LocationSendCallback;
import app.tracking.LocationWatcher;
import app.tracking.MobileUserSession;
import app.tracking.Priority;
import app.tracking.SendLocationCallback;

/**
 * Stand-in for the tracking SDK's location service, which no registry serves. It handles what
 * LocationReceiver forwards: the tracked-stores fetch, location, geofence and beacon updates
 * (a report goes out when it differs from the last accepted one, or when the latest report is
 * asked for) and activity changes (sent as the transport mode).
 */
public class LocationService extends IntentService {

    private static LocationService current;

    /**
     * The locations of the report being sent.
     */
    public List<LocationReport.Location> e = new ArrayList<>();

    private ADData report;
    private DetectedActivity lastActivity;

    public LocationService() {
        super("LocationService");
    }

    /**
     * The service that sent the latest report.
     */
    public static LocationService e() {
        return current;
    }

    /**
     * Remembers the activity the server has accepted.
     */
    public static void a(LocationService service, DetectedActivity activity) {
        service.lastActivity = activity;
    }

    /**
     * Makes the report just accepted the watcher's last report.
     */
    public void c() {
        LocationWatcher.getInstance().lastReportData = report;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        MobileUserSession session = CSUserSession.mobileSessionInstance;
        if (session == null || intent == null) {
            return;
        }
        LocationWatcher watcher = LocationWatcher.getInstance();
        if (intent.getBooleanExtra("com.elvetro.EXTRA_TRACKING_LOCS", false)) {
            ADData request = new ADData(session.packageName, session.getTrackingIdentifier(), null, session.getRequestInfo(),
                    null, null, null, null, null, null, null, null, null, null);
            AdServiceClient.getInstance().send(Priority.HIGH.priority, request, new FetchStoresCallback(this));
            return;
        }
        if (ActivityRecognitionResult.hasResult(intent)) {
            DetectedActivity activity = ActivityRecognitionResult.extractResult(intent).getMostProbableActivity();
            if (lastActivity == null || lastActivity.getType() != activity.getType()) {
                ADData request = new ADData(session.packageName, session.getTrackingIdentifier(), null, session.getRequestInfo(),
                        null, null, null, null, null, null, null, null, null, null);
                request.transport = Collections.singletonList(new CSTransport(activity));
                AdServiceClient.getInstance().send(Priority.LOW.priority, request, new LocationSendCallback(this, activity));
            }
            return;
        }
        if (LocationResult.hasResult(intent)) {
            for (Location location : LocationResult.extractResult(intent).getLocations()) {
                watcher.recordLocation(location);
            }
        }
        if (intent.getBooleanExtra("com.elvetro.EXTRA_GEO_FENCE", false)) {
            GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
            if (geofencingEvent != null && geofencingEvent.getTriggeringLocation() != null) {
                watcher.recordLocation(geofencingEvent.getTriggeringLocation());
            }
        }
        boolean latestAskedFor = intent.getBooleanExtra("com.elvetro.SEND_LATEST_LOCATION_REPORT", false);
        ADData next = watcher.createLocationReport();
        if (next == null || (!latestAskedFor && next.isEqual(watcher.getLastReportData()))) {
            return;
        }
        current = this;
        report = next;
        e = next.locations;
        AdServiceClient.getInstance().send(latestAskedFor ? Priority.HIGH.priority : Priority.LOW.priority, next,
                new SendLocationCallback(this));
    }
}
