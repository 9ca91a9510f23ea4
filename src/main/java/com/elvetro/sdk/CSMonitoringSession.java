package com.elvetro.sdk;

import android.content.Context;

import com.elvetro.sdk.credentialprovider.ElvetroBasicCredentialProvider;
import com.google.firebase.messaging.RemoteMessage;

import app.tracking.ArrivalTrackingSession;

import java.util.List;

import org.joda.time.DateTime;

/**
 * Entry point for the monitoring side. Apps use the static init and getInstance rather than the
 * constructor.
 */
public abstract class CSMonitoringSession extends CSSession {
    public static ArrivalTrackingSession siteOpsSessionInstance;

    public CSMonitoringSession(Context context, ElvetroBasicCredentialProvider credentialProvider) {
        super(context, credentialProvider);
    }

    /**
     * Initializes the CSSDK session which will be bound to the application process.
     *
     * @param context            Application context
     * @param credentialProvider ElvetroBasicCredentialProvider object to provide the API key credentials
     */
    public static void init(Context context, ElvetroBasicCredentialProvider credentialProvider) {
        // Each call replaces the previous instance, and the CSSession constructor re-runs
        // ConfigManager.init and AdServiceClient.initialize.
        siteOpsSessionInstance = new ArrivalTrackingSession(context, credentialProvider);
    }

    /**
     * Returns the CSSDK session instance bound to the application process.
     * If you call this method before calling init, it will return null.
     *
     * @return The CSSDK session bound to the current application process.
     */
    public static CSMonitoringSession getInstance() {
        // Null until init has been called.
        return siteOpsSessionInstance;
    }

    /**
     * Examines a push notification and returns a boolean indication if the push notification came from this SDK.
     *
     * @param message
     *     - the message from a received remote message
     */
    public abstract boolean handlePushNotification(RemoteMessage message);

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
     * Starts monitoring for arrivals to a site.
     *
     * @param siteIdentifier
     */
    public abstract void startMonitoringArrivalsToSiteWithIdentifier(String siteIdentifier);

    /**
     * Updates the ETA of a trip to a site.
     */
    abstract public void updateTripToSiteWithETA(String startDate, String siteIdentifier, DateTime toTime, DateTime fromTime);

    /**
     * Stops monitoring arrivals.
     */
    public abstract void stopMonitoringArrivals();

    /**
     * Completes a trip to site.
     *
     * @param trackToken
     *     - the trackTokens for the trip
     * @param siteIdentifier
     *     - the site identifier for the trip
     */
    abstract public void completeTripForTrackingIdentifier(String siteIdentifier,List<String> trackToken);

    /**
     * Cancels a trip to site.
     *
     * @param trackToken
     *     - the trackTokens for the trip
     * @param siteIdentifier
     *     - the site identifier for the trip
     */
    abstract public void cancelTripForTrackingIdentifier(String siteIdentifier,List<String>trackToken);
}
