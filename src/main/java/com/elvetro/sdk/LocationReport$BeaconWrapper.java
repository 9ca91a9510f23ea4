package com.elvetro.sdk;

import com.elvetro.sdk.util.SdkUtils;

import java.util.List;

/**
 * This wraps a report's beacon ID list; construction requires the SDK to be initialized first.
 */
public class LocationReport$BeaconWrapper {
  public List<LocationReport$BeaconIds> beaconIds;

  public LocationReport$BeaconWrapper(List<LocationReport$BeaconIds> beaconIds) {
    SdkUtils.ensureInitialized();
    this.beaconIds = beaconIds;
  }
}
