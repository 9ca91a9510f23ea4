/*
 * Forwards each received broadcast, with all its extras, to LocationService as a wakeful start.
 */
package com.elvetro.sdk;

import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

public class LocationReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Hand the intent over to LocationService.
        try {
            Intent locationIntent = new Intent(context, LocationService.class);
            locationIntent.putExtras(intent);
            // NullPointerException and IllegalStateException are caught and dropped, so a failed
            // start loses that broadcast without any log.
            startWakefulService(context, locationIntent);
        }
        catch (NullPointerException ne) { }
        catch (IllegalStateException isException) { }
    }
}
