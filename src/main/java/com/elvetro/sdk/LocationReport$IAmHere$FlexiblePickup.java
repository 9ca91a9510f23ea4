package com.elvetro.sdk;

/**
 * This pairs a site CSIN with a tracking token for a flexible pickup.
 */
public class LocationReport$IAmHere$FlexiblePickup {
  public String trackToken;
  public String siteCsin;

  public LocationReport$IAmHere$FlexiblePickup(String siteCsin, String trackToken) {
    this.trackToken = trackToken;
    this.siteCsin = siteCsin;
  }
}
