/*
 * Unbound service driven by two intent actions. The start action promotes it to a foreground
 * service using the user session's notification, and the stop action leaves the foreground and
 * stops the service.
 */
package com.elvetro.sdk;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import app.tracking.MobileUserSession;

/**
 * Service that is moved to the foreground on Android O and above.
 */
public class ForegroundService extends Service {
    public boolean serviceStarted;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (null != intent) {
            if (null != intent.getAction()) {
                if (intent.getAction().equals("com.elvetro.ForegroundService.action.startForeground")) {
                    // Only the first start on Android O or later acts, and
                    // CSUserSession.mobileSessionInstance must then be non-null. serviceStarted is
                    // set even when no notification exists, so a later start will not promote the
                    // service until onCreate or onDestroy resets the flag.
                    if (!serviceStarted && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)) {
                        serviceStarted = true;

                        MobileUserSession mobileSessionInstance = CSUserSession.mobileSessionInstance;
                        Notification notification = mobileSessionInstance.foregroundNotification;
                        if (null != notification) {
                            startForeground(101, notification);
                        }
                    }
                } else if (intent.getAction().equals("com.elvetro.ForegroundService.action.stopForeground")) {
                    stopForeground(true);
                    stopSelf();
                }
            }
        }

        // START_STICKY lets the system recreate the service with a null intent, which the null
        // check above ignores.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        serviceStarted = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        serviceStarted = false;
    }
}
