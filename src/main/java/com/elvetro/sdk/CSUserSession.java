package com.elvetro.sdk;

import android.app.Notification;
import android.content.Context;
import android.location.Location;

import com.elvetro.sdk.config.CSEnvironment;
import com.elvetro.sdk.credentialprovider.ElvetroBasicCredentialProvider;
import com.elvetro.sdk.model.CSUserInfo;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.messaging.RemoteMessage;

import app.tracking.MobileUserSession;

import java.util.Set;

import org.joda.time.DateTime;

/**
 * Entry point for the shopper side. Apps use the static init and getInstance.
 */
abstract public class CSUserSession extends CSSession {

    public CSUserSession(Context context, ElvetroBasicCredentialProvider credentialProvider) {
        super(context, credentialProvider);
    }

    public static MobileUserSession mobileSessionInstance;

    /**
     * Each call replaces the static instance, which CSMockSimulator also reads directly.
     */
    public static void init(Context context, ElvetroBasicCredentialProvider credentialProvider) {

        mobileSessionInstance = new MobileUserSession(context, credentialProvider);
    }

    /**
     * Returns null before init has been called.
     */
    public static CSUserSession getInstance() {
        return mobileSessionInstance;
    }

    /**
     * Sets the notification used for the foreground service.
     *
     * @param notification
     *     the notification to show
     */
    public abstract void setNotificationForForegroundService(Notification notification);

    /**
     * Examines a push notification and returns a boolean indication if the push notification came from this SDK.
     *
     * @param message
     *     - the message from a received remote message
     */
    public abstract boolean handlePushNotification(RemoteMessage message);

    /**
     * Register a callback/listener for session events.
     */
    public abstract void addEventListener(CSSessionStateEventListener eventListener);

    /**
     * Remove a callback/listener
     */
    public abstract void removeEventListener(CSSessionStateEventListener eventListener);

    /**
     * Stop listening for all events.
     */
    public abstract void removeAllEventListeners();

    /**
     * Start listening for session state change events.
     * @param listener
     */
    public abstract void addStateChangeListener(StateChangeListener listener);

    /**
     * Stop listening for all state change events.
     */
    public abstract void removeAllStateChangeListeners();

    /**
     * Stop listening for state change events.
     * @param listener
     */
    public abstract void removeStateChangeListener(StateChangeListener listener);

    /**
     * The sites being tracked so far.
     *
     * @return a Set of configured sites for the current user
     */
    public abstract Set<CSSite> getTrackedSites();

    /**
     * Not documented; its behavior is not shown here.
     */
    public abstract Set<String> getSitesToNotifyMonitoringSessionUserOfArrival();

    /**
     * Alerts the monitoring session of an arrival of a user at the store.
     *
     * @param site
     *     - the site the user arrived at
     */
    public abstract void notifyMonitoringSessionUserOfArrivalAtSite(CSSite site);

    /**
     * Returns the current session state.
     */
    public abstract CSSessionState getState();

    /**
     * Returns bool denoting the isTracking state of the service.
     *
     * @return true if the app is currently tracking, otherwise false
     */
    public abstract boolean isTracking();

    /**
     * This sets the user information for this usersession.
     *
     * @param userInfo
     *     the userInfo to set for this session
     */
    @Override
    public abstract void setUserInfo(CSUserInfo userInfo);

    /**
     * The trackingIdentifier is unique to this user.
     * You can get it later with `getTrackingIdentifier()`.
     *
     * @param trackingIdentifier
     *     - your user's unique tracking identifier.
     */
    abstract public void registerTrackingIdentifier(String trackingIdentifier);

    /**
     * Unregisters the tracking identifier with the server.
     */
    abstract public void unregisterTrackingIdentifier();

    /**
     * Returns the previously registered tracking identifier.
     *
     * @return the tracking identifier
     */
    abstract public String getTrackingIdentifier();

    /**
     * Adds a site to track for arrivals.
     *
     * @param siteIdentifier
     *     - the site to add tracking for
     */
    abstract public void startTripToSiteWithIdentifier(String siteIdentifier, String trackToken);

    /**
     * Adds a site to track for arrivals with an ETA.
     */
    abstract public void startTripToSiteWithIdentifierAndETA(String startDate, String siteIdentifier, DateTime toTime, DateTime fromTime);

    /**
     * Completes a trip to site.
     *
     * @param siteIdentifier
     * @param trackToken
     */
    abstract public void completeTripToSiteWithIdentifier(String siteIdentifier, String trackToken);

    /**
     * Cancels a trip to site.
     *
     * @param siteIdentifier
     * @param trackToken
     */
    abstract public void cancelTripToSiteWithIdentifier(String siteIdentifier, String trackToken);

    /**
     * Completes all trips made by the user.
     */
    abstract public void completeAllTrips();

    /**
     * Cancels all trips made by the user.
     */
    abstract public void cancelAllTrips();

    /**
     * Starts a mock trip to a site.
     *
     * @param latLng
     *     - a Google Maps lat lng object
     */
    abstract public void startMockTripToSiteWithIdentifier(String siteIdentifier, LatLng latLng);

    /**
     * Stops the active mock trip.
     */
    abstract public void cancelMockTrip();

    /**
     * Gets the environment type.
     */
    abstract public CSEnvironment getEnvironment();

    /**
     * Returns the current location configured for the user session.
     *
     * @return the current location
     */
    abstract public Location getCurrentLocation();
}
