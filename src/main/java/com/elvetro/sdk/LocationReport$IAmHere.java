package com.elvetro.sdk;

import java.util.List;

public class LocationReport$IAmHere {
  public String siteCsin;
  public List<LocationReport$IAmHere$FlexiblePickup> flexiblePickups;

  /**
   * With this constructor, flexiblePickups stays null.
   */
  public LocationReport$IAmHere(String siteCsin) {
    this.siteCsin = siteCsin;
  }

  public LocationReport$IAmHere(String siteCsin, List<LocationReport$IAmHere$FlexiblePickup> flexiblePickups) {
    this.flexiblePickups = flexiblePickups;
    this.siteCsin = siteCsin;
  }
}
