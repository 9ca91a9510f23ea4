/*
 * Turns a site's arrival snapshot into one status update per open trip, and lets a site operator
 * acknowledge a tracked user. fromSiteArrivalInformation indexes the arrivals by tracking
 * identifier. For each open trip it copies the trip data and, when an arrival matches, that
 * arrival's distance, position, zone, status and ETA. Every update built there shares the event
 * bus of the static monitoring session. monitoringSessionUserAcknowledgesUserWithMessage uses that
 * bus to report a rejected tracking identifier, and sends a valid one through the ad service
 * client with a callback that receives this update.
 */
package com.elvetro.sdk;

import app.network.AdServiceClient;

import android.location.Location;

import com.elvetro.sdk.event.Event;
import com.elvetro.sdk.event.EventBus;
import com.elvetro.sdk.event.Path;
import com.elvetro.sdk.event.Status;
import com.elvetro.sdk.event.Type;
import com.elvetro.sdk.model.CSUserInfo;

import app.tracking.AckLocationUpdateCallback;
import app.tracking.ArgsHolder;
import app.tracking.SiteArrivalInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CSUserStatusUpdate{
    public String trackingIdentifier;
    public int distanceFromSiteInMeters;
    public Location location;
    public CSUserInfo userInfo;
    public String monitoringSessionUserTrackingIdentifier;
    public String lastUpdateTimeStamp;
    public String monitoringSessionUserAcknowledgedTimestamp;
    public List<CSTripInfo> tripsInfo;
    public EventBus eventBus;
    public float estimatedTimeOfArrivalInSeconds;
    public boolean acknowledgedUser;
    public String siteCsin;
    public String arrivalZone;
    /**
     * Stays UNKNOWN for an open trip with no matching arrival, since only the arrival branch sets
     * it.
     */
    public CSUserStatus userStatus = CSUserStatus.UNKNOWN;
    public CSMotionActivity transportMode = CSMotionActivity.UNKNOWN;

    /**
     * Static accessor for the bus set through setEventBus; it is null if that was never called.
     */
    public static EventBus getEventBus(CSUserStatusUpdate csUserStatusUpdate){
        return csUserStatusUpdate.eventBus;
    }

    /**
     * CSMonitoringSession.siteOpsSessionInstance must be non-null whenever open trips are present,
     * since each update reads its event bus from it. A null open-trips list returns an empty list
     * without touching the session.
     */
    public static List<CSUserStatusUpdate> fromSiteArrivalInformation(SiteArrivalInformation siteArrivalInformation){

        // Keyed by tracking identifier; if two arrivals share an identifier, HashMap.put keeps the
        // later one, so only that arrival feeds the matching trip.
        Map<String, SiteArrivalInfo> arrivalInfoMap = new HashMap<String, SiteArrivalInfo>();

        if(siteArrivalInformation.getArrivals() != null){
            for(SiteArrivalInfo arrival : siteArrivalInformation.getArrivals()){
                arrivalInfoMap.put(arrival.trackingIdentifier,arrival);
            }
        }
        List<CSUserStatusUpdate> flattenedUserStatusUpdates = new ArrayList<>();
        if(siteArrivalInformation.getOpenTrips() != null){

            for(OpenTrip openTrip : siteArrivalInformation.getOpenTrips()){

                CSUserStatusUpdate userLocationUpdate = new CSUserStatusUpdate();
                userLocationUpdate.setTrackingIdentifier(openTrip.getTrackingIdentifier());
                userLocationUpdate.setTripsInfo(openTrip.getTripInfos());
                userLocationUpdate.setEventBus(CSMonitoringSession.siteOpsSessionInstance.getEventBus());
                userLocationUpdate.setUserInfo(openTrip.getUserInfo());

                // Trips without a match keep the defaults: status UNKNOWN, distance 0, ETA 0, and
                // a null location, zone and timestamp.
                if(arrivalInfoMap.containsKey(openTrip.getTrackingIdentifier())){
                    SiteArrivalInfo arrivalInfo = arrivalInfoMap.get(openTrip.getTrackingIdentifier());
                    userLocationUpdate.setDistanceFromSiteInMeters(arrivalInfo.distanceFromSiteInMeters);
                    userLocationUpdate.setLastUpdateTimeStamp(arrivalInfo.lastUpdateTimeStamp);
                    // Only latitude and longitude are copied into the new Location; accuracy, time
                    // and the other fields keep Location's defaults.
                    Location loc = new Location("location");
                    loc.setLatitude(arrivalInfo.latitude);
                    loc.setLongitude(arrivalInfo.longitude);
                    userLocationUpdate.setLocation(loc);
                    userLocationUpdate.setMonitoringSessionUserAcknowledgedTimestamp(null);
                    userLocationUpdate.setArrivalZone(arrivalInfo.arrivalZone);
                    userLocationUpdate.setUserStatus(arrivalInfo.getUserStatus());

                    if(userLocationUpdate.getUserStatus() != CSUserStatus.APPROACHING && userLocationUpdate.getUserStatus() != CSUserStatus.ARRIVED) {
                        userLocationUpdate.getUserStatus();
                        CSUserStatus initiatedStatus = CSUserStatus.INITIATED_ARRIVED;
                    }

                    userLocationUpdate.setEstimatedTimeOfArrivalInSeconds(arrivalInfo.estimatedTimeOfArrival);
                }

                flattenedUserStatusUpdates.add(userLocationUpdate);
            }
            // Runs once per call, after the loop, whenever the open-trips list is non-null, even
            // if that list is empty.
            CSMonitoringSession.siteOpsSessionInstance.alarmDelaySeconds = 15;
        }

        return flattenedUserStatusUpdates;
    };

    /**
     * Rejects identifiers longer than 36 characters by posting an ACK_LOCATION_UPDATE failure with
     * TRACKING_IDENTIFIER_INVALID on the event bus, and then sends nothing. A null identifier
     * passes this check. The bus must be set for the rejection to be posted; updates from
     * fromSiteArrivalInformation have it.
     */
    public void monitoringSessionUserAcknowledgesUserWithMessage(String message){
        if(this.trackingIdentifier != null && this.trackingIdentifier.length() > 36)
        {
            String errStr = String.format("Length of tracking id: %d is greater than allowed max length: %d, hence, returning",this.trackingIdentifier.length(),36);
            eventBus.sendNext(new Event<>(Path.USER, Type.ACK_LOCATION_UPDATE, Status.FAILURE, CSErrorCode.TRACKING_IDENTIFIER_INVALID));
            return;
        }
        List<ArgsHolder> userDetails = new ArrayList<>();
        // One ArgsHolder carries the site CSIN, the status's wire string and the message.
        // fromSiteArrivalInformation does not set siteCsin, so for those updates it is null unless
        // the public field is assigned.
        userDetails.add(new ArgsHolder(this.getSiteCsin(), this.getUserStatus().status, message));
        // Only the package name, tracking identifier, device info and user details are filled;
        // every other ADData slot is null.
        ADData adData = new ADData(CSMonitoringSession.siteOpsSessionInstance.packageName, this.getTrackingIdentifier(), null, CSMonitoringSession.siteOpsSessionInstance.getDeviceInfo(), null, null, null, null, null, null, null, userDetails, null, null);
        // The result arrives asynchronously in AckLocationUpdateCallback, which is given this
        // update.
        AdServiceClient.getInstance().sendAcknowledgement(adData, CSMonitoringSession.siteOpsSessionInstance.getSiteId(),
                new AckLocationUpdateCallback(this));
    }

    public String getSiteCsin() {
        return siteCsin;
    }

    // ------------------------ Setters ------------------------------------
    public void setUserStatus(CSUserStatus userStatus) { this.userStatus = userStatus;}
    public void setEventBus(EventBus eventBus) {
        this.eventBus = eventBus;
    }
    public void setUserInfo(CSUserInfo userInfo) {
        this.userInfo = userInfo;
    }
    public void setLastUpdateTimeStamp(String lastUpdateTimeStamp) {
        this.lastUpdateTimeStamp = lastUpdateTimeStamp;
    }
    public void setEstimatedTimeOfArrivalInSeconds(float timeOfArrivalInSeconds) { this.estimatedTimeOfArrivalInSeconds = timeOfArrivalInSeconds;}
    public void setDistanceFromSiteInMeters(int distanceFromSiteInMeters) { this.distanceFromSiteInMeters = distanceFromSiteInMeters; }
    public void setLocation(Location location) {
        this.location = location;
    }
    public void setTripsInfo(List<CSTripInfo> tripsInfo) {   this.tripsInfo = tripsInfo; }
    public void setMonitoringSessionUserAcknowledgedTimestamp(String timestamp) { this.monitoringSessionUserAcknowledgedTimestamp = timestamp;  }
    public void setArrivalZone(String arrivalZone) { this.arrivalZone = arrivalZone; }
    public void setTrackingIdentifier(String trackingIdentifier) {  this.trackingIdentifier = trackingIdentifier;}

    // ------------------------ Getters ------------------------------------
    public String getArrivalZone() { return arrivalZone; }
    public int getDistanceFromSiteInMeters() { return distanceFromSiteInMeters; }
    public float getEstimatedTimeOfArrivalInSeconds() {
        return estimatedTimeOfArrivalInSeconds;
    }
    public String getLastUpdateTimeStamp() {
        return lastUpdateTimeStamp;
    }
    public Location getLocation() {
        return location;
    }
    public String getMonitoringSessionUserAcknowledgedTimestamp() { return monitoringSessionUserAcknowledgedTimestamp; }
    public String getMonitoringSessionUserTrackingIdentifier() { return monitoringSessionUserTrackingIdentifier; }
    public String getTrackingIdentifier() { return trackingIdentifier; }
    public CSMotionActivity getTransportMode() { return transportMode; }
    public List<CSTripInfo> getTripsInfo() { return tripsInfo; }
    public CSUserInfo getUserInfo() { return userInfo; }
    public CSUserStatus getUserStatus() {
        return userStatus;
    }
    /**
     * Reads the public acknowledgedUser field, which defaults to false; nothing in this class sets
     * it.
     */
    public boolean hasAcknowledgedUser() {return acknowledgedUser;}
}
