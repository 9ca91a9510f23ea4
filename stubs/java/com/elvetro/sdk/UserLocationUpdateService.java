package com.elvetro.sdk;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.SystemClock;

import app.network.AdServiceClient;
import app.tracking.ArrivalTrackingSession;
import app.tracking.LocationUpdateCallback;

/**
 * Stand-in for the tracking SDK's arrivals service, which no registry serves: fetches the monitored
 * site's arrivals for the monitoring session and sets the alarm for the next fetch.
 */
public class UserLocationUpdateService extends IntentService {

    public UserLocationUpdateService() {
        super("UserLocationUpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ArrivalTrackingSession session = CSMonitoringSession.siteOpsSessionInstance;
        if (session == null || !session.locationUpdatesActive || session.getSiteId() == null) {
            return;
        }
        ADData request = new ADData(session.packageName, session.getTrackingIdentifier(), null, session.getDeviceInfo(),
                null, null, null, null, null, null, null, null, null, null);
        AdServiceClient.getInstance().sendAcknowledgement(request, session.getSiteId(), new LocationUpdateCallback(this));

        // the request code and extra are the ones ArrivalTrackingSession.cancelLocationAlarm cancels
        Intent next = new Intent(this, UserLocationUpdateReceiver.class).putExtra("fetch_customer_AD", 150);
        PendingIntent alarm = PendingIntent.getBroadcast(this, 150, next, PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + session.alarmDelaySeconds * 1000L, alarm);
    }
}
