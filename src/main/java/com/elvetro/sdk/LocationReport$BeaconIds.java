package com.elvetro.sdk;

public class LocationReport$BeaconIds {
  /**
   * Starts as an array of three null slots.
   */
  public Object[] beaconValues = new Object[3];
  public String beaconId;

  public LocationReport$BeaconIds(String id) {
    this.beaconId = id;
  }

}
