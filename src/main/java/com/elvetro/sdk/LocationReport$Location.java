package com.elvetro.sdk;

import com.elvetro.sdk.util.SdkUtils;

@SuppressWarnings("unused, CanBeFinal")
public class LocationReport$Location {
  public double lat;
  public double lng;

  public String timestamp;
  public float course = -1; // -1 degrees when the course is unknown
  public float speed = -1; // -1 m/s when the speed is unknown
  public float vAccuracy = -1; // -1 m when the vertical accuracy is unknown
  /**
   * This has no field initializer; the constructor always sets it, using -1 when there is no
   * accuracy.
   */
  public float hAccuracy; // -1 m when the horizontal accuracy is unknown

  /**
   * Values the platform does not report keep -1, so a zero reading stays distinct from a missing
   * one. Vertical accuracy is never read, so it stays at -1.
   */
  public LocationReport$Location(android.location.Location location) {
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
    this.timestamp = SdkUtils.formatTimestamp(location.getTime());
  }
}
