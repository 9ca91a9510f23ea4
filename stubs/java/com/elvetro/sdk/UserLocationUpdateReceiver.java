package com.elvetro.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the tracking SDK's arrivals alarm receiver, which no registry serves: each
 * broadcast starts one fetch of the monitored site's arrivals.
 */
public class UserLocationUpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, UserLocationUpdateService.class));
    }
}
