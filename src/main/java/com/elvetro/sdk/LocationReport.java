/*
 * Payload model for a location report: device configuration, converted positions, optional beacon
 * ids, a tracking request and destinations. The nested Location copies an Android location into
 * plain fields, using -1 for any bearing, speed or accuracy the device did not supply.
 */
package com.elvetro.sdk;

import app.tracking.PlaceholderHolder;
import app.tracking.TrackingRequest;

import com.elvetro.sdk.util.SdkUtils;

import java.util.List;

@SuppressWarnings("unused, CanBeFinal")
public class LocationReport {

  public IAmHere iAmHere;
  public PlaceholderHolder deviceConfig;
  public List<Location> locations;
  public BeaconWrapper beacons;
  public TrackingRequest subscription;
  public List<Destination> destinations;

  public LocationReport(PlaceholderHolder deviceConfig, List<Location> locations, List<BeaconIds> beaconIds, String siteCsin,
                        String trackingToken, TrackingRequest subscription, List<Destination> destinations) {
    this.deviceConfig = deviceConfig;
    this.locations = locations;

    // A null or empty beacon list leaves beacons null rather than wrapping an empty list.
    if ((beaconIds != null) && (beaconIds.size() > 0)) {
      this.beacons = new BeaconWrapper(beaconIds);
    }
    this.subscription = subscription;
    this.destinations = destinations;
  }

  public static class BeaconIds {
    /**
     * Starts as three null slots; the constructor sets only beaconId.
     */
    public Object[] beaconValues = new Object[3];
    public String beaconId;

    public BeaconIds(String id) {
      this.beaconId = id;
    }

  }

  public static class BeaconWrapper {
    public List<BeaconIds> beaconIds;

    public BeaconWrapper(List<BeaconIds> beaconIds) {
      SdkUtils.ensureInitialized();
      this.beaconIds = beaconIds;
    }
  }

  public static class IAmHere {
    public String siteCsin;
    public List<FlexiblePickup> flexiblePickups;

    public IAmHere(String siteCsin) {
      this.siteCsin = siteCsin;
    }

    public IAmHere(String siteCsin, List<FlexiblePickup> flexiblePickups) {
      this.flexiblePickups = flexiblePickups;
      this.siteCsin = siteCsin;
    }

    public static class FlexiblePickup {
      public String trackToken;
      public String siteCsin;

      public FlexiblePickup(String siteCsin, String trackToken) {
        this.trackToken = trackToken;
        this.siteCsin = siteCsin;
      }
    }
  }

  @SuppressWarnings("unused, CanBeFinal")
  public static class Location {
    public double lat;
    public double lng;

    public String timestamp;
    public float course = -1; // -1 degrees when the course is unknown
    public float speed = -1; // -1 m/s when the speed is unknown
    public float vAccuracy = -1; // -1 m when the vertical accuracy is unknown
    /**
     * Unlike the fields above, it has no initializer, so it would read 0; the constructor's else
     * branch writes the -1.
     */
    public float hAccuracy; // -1 m when the horizontal accuracy is unknown

    public Location(android.location.Location location) {
      this.lat = location.getLatitude();
      this.lng = location.getLongitude();

      if (location.hasBearing()) {
        this.course = location.getBearing();
      }
      if (location.hasSpeed()) {
        this.speed = location.getSpeed();
      }
      if (location.hasAccuracy()) {
        this.hAccuracy = location.getAccuracy();
      } else {
        this.hAccuracy = -1;
      }
      // The millisecond epoch time from getTime is turned into a string by
      // SdkUtils.formatTimestamp.
      this.timestamp = SdkUtils.formatTimestamp(location.getTime());
    }
  }
}
