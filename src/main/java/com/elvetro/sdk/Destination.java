package com.elvetro.sdk;

import com.elvetro.sdk.model.PickupWindow;

/**
 * A destination the user is heading to.
 */
public class Destination {
  /**
   * Both constructors ignore their arguments, so no fields are set.
   */
  public Destination(String destinationId, String trackingToken) {
  }

  public Destination(String destinationId, String trackingToken, PickupWindow pickupWindow) {
  }

}
