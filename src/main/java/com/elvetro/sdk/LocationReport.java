package com.elvetro.sdk;

import app.tracking.PlaceholderHolder;
import app.tracking.TrackingRequest;

import java.util.List;

@SuppressWarnings("unused, CanBeFinal")
public class LocationReport {

  public LocationReport$IAmHere iAmHere;
  public PlaceholderHolder deviceConfig;
  public List<LocationReport$Location> locations;
  public LocationReport$BeaconWrapper beacons;
  public TrackingRequest subscription;
  public List<Destination> destinations;

  /**
   * The beacon wrapper is created only for a non-empty list. A null or empty list leaves beacons
   * null, and siteCsin and trackingToken are not stored.
   */
  public LocationReport(PlaceholderHolder deviceConfig, List<LocationReport$Location> locations, List<LocationReport$BeaconIds> beaconIds, String siteCsin,
                        String trackingToken, TrackingRequest subscription, List<Destination> destinations) {
    this.deviceConfig = deviceConfig;
    this.locations = locations;

    if ((beaconIds != null) && (beaconIds.size() > 0)) {
      this.beacons = new LocationReport$BeaconWrapper(beaconIds);
    }
    this.subscription = subscription;
    this.destinations = destinations;
  }
}
