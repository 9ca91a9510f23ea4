package com.jalvivio.client.android.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvivio.client.android.app.activity.GeofenceIntentService;

/**
 * Target of the geofencing PendingIntent: hands each transition intent, with the access token and
 * printed card number extras that Geofencing put on it, to GeofenceIntentService.
 */
public class GeofenceBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        GeofenceIntentService.enqueueWork(context, intent);
    }
}
