package com.elvetro.sdk;

import android.location.Location;

/**
 * Stand-in for the tracking SDK's one-shot location callback, which no registry serves.
 */
public interface CurrentLocationListener {

    void onCurrentLocation(Location location);

    void onError(String message);
}
