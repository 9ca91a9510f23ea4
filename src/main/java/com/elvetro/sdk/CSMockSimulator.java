package com.elvetro.sdk;

import app.network.AdServiceClient;

import com.elvetro.sdk.util.SdkUtils;
import com.elvetro.sdk.model.CSUserInfo;
import com.google.android.gms.maps.model.LatLng;

import app.tracking.CancelMockTripCallback;
import app.tracking.StartMockTripCallback;
import app.tracking.TrackingRequest;
import app.tracking.DestinationsRequest;
import app.tracking.MobileUserSession;
import app.tracking.MockTripStep;
import app.tracking.Priority;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Simulates mock trips for end-to-end debugging with the server.
 */
public class CSMockSimulator {
    /**
     * Written outside the lock after the null check, and not volatile.
     */
    public static CSMockSimulator instance = null;

    // Phone number reported for the mock user
    public static final String mockPhone = null;

    /**
     * Returns the singleton CSMockSimulator instance.
     *
     * @return CSMockSimulator instance
     */
    public static CSMockSimulator getInstance() {
        // Double-checked lazy creation; only the assignment runs inside the lock.
        if (instance == null) {
            synchronized (CSMockSimulator.class) {
                if (instance == null) {
                    instance = new CSMockSimulator();
                }
            }
        }
        return instance;
    }

    public LatLng startLocation = null;
    public LatLng destinationLocation = null;
    public String siteIdentifier = null;
    public String trackToken = null;
    public int retryCount = 0;
    public Timer timer = null;

    /**
     * Metres from startLocation to the destination, the steps the mock position covers them in
     * and the time between two steps.
     */
    private static final double START_DISTANCE = 2000;
    private static final int STEPS = 10;
    private static final long STEP_MILLIS = 500L;

    /**
     * Starts a mock trip to a site with the given destination.
     *
     * @param siteIdentifier
     * @param destinationLocation
     */
    public void startMockTripToSite(String siteIdentifier, LatLng destinationLocation) {
        // Ignores the request while a mock trip is active; cancelMockTrip or setMockTripActive
        // clears the flag.
        if (mockTripActive) {
            return;
        }

        this.siteIdentifier = siteIdentifier;
        this.destinationLocation = destinationLocation;

        // The fields above are overwritten before this validation, so a rejected call still
        // replaces the stored site and destination.
        if (this.siteIdentifier == null || this.siteIdentifier.isEmpty() || this.destinationLocation == null) {
            return;
        }

        // only one active mock at a time
        mockTripActive = true;

        // Throws if CSUserSession.init has not run, since mobileSessionInstance would be null.
        final TrackingRequest requestInfo = CSUserSession.mobileSessionInstance.getRequestInfo();
        final String packageName = CSUserSession.mobileSessionInstance.packageName;

        final CSUserInfo userInfo = new CSUserInfo("ARRIVE MockTester Android", "mockTester@nowhere.com", mockPhone, null, null, null);

        String trackingIdentifier = "mock_trackingIdentifier_android";
        // A fresh token is generated for each start; cancelMockTrip reuses the stored one.
        trackToken = String.format("mockTrackToken.%s", SdkUtils.generateId());

        List<Destination> trackTokens = new ArrayList<>();
        trackTokens.add(new Destination(this.siteIdentifier, trackToken));

        // The package name goes in the user id slot, and the tracked stores carry the site and
        // track token. userInfo is accepted by the constructor but not stored.
        ADData adData =
            new ADData(packageName, trackingIdentifier, userInfo, requestInfo, new ArrayList<>(), new DestinationsRequest
                (trackTokens), null, null, null, null, null, null, null, null);

        AdServiceClient.getInstance().sendRequest(Priority.LOW.priority, adData, new StartMockTripCallback(this));
    }

    /**
     * Once the server has the mock trip: sets startLocation north of the destination and starts the
     * timer that moves the mock position from there to the destination, reporting each step as the
     * location of the trip's tracking identifier.
     */
    public void startMoving(String trackingIdentifier) {
        // about 111,320 m to a degree of latitude
        startLocation = new LatLng(destinationLocation.latitude + START_DISTANCE / 111320.0, destinationLocation.longitude);
        retryCount = 0;
        timer = new Timer("CSMockSimulator", true);
        timer.schedule(new MockTripStep(this, trackingIdentifier, STEPS), 0, STEP_MILLIS);
    }

    /**
     * Stops the tracking for a mock trip.
     */
    public void cancelMockTrip() {
        // Cancels the timer but leaves the reference, so a second cancel call reaches timer.cancel
        // again.
        if (timer != null) {
            timer.cancel();
        }
        // Cleared before validation, so even a cancel with no stored site frees the simulator for
        // a new start.
        mockTripActive = false;

        if (this.siteIdentifier == null || this.destinationLocation == null) {
            return;
        }

        List<Destination> trackTokens = new ArrayList<>();
        trackTokens.add(new Destination(siteIdentifier, trackToken));
        String trackingIdentifier = "mock_trackingIdentifier_android";

        MobileUserSession mobileSessionInstance = CSUserSession.mobileSessionInstance;
        // The tokens go in the failedLocatedStores slot, the cancelled trips.
        ADData adData = new ADData(
            mobileSessionInstance.packageName, trackingIdentifier, null, mobileSessionInstance.getRequestInfo(), new ArrayList<>(), null, null,null,
            new DestinationsRequest(trackTokens), null, null, null, null,
            null);

        AdServiceClient.getInstance().sendRequest(Priority.LOW.priority,
            adData,
            new CancelMockTripCallback(this));
    }

    /**
     * Static helper so callbacks can set the flag; it returns the value just written.
     */
    public static boolean setMockTripActive(CSMockSimulator simulator, boolean mockTripActive) {
        simulator.mockTripActive = mockTripActive;
        return mockTripActive;
    }

    public boolean mockTripActive = false;

}
