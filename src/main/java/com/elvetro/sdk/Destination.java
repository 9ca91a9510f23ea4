/*
 * Immutable record of a destination id, its tracking token and an optional pickup window.
 */
package com.elvetro.sdk;

import com.elvetro.sdk.model.PickupWindow;

/**
 * A destination the user is heading to.
 */
public class Destination {
  public final String destinationId;
  public final String trackingToken;
  public final PickupWindow pickupWindow;

  /**
   * Leaves pickupWindow null.
   */
  public Destination(String destinationId, String trackingToken) {
    this(destinationId, trackingToken, null);
  }

  public Destination(String destinationId, String trackingToken, PickupWindow pickupWindow) {
    this.destinationId = destinationId;
    this.trackingToken = trackingToken;
    this.pickupWindow = pickupWindow;
  }

}
