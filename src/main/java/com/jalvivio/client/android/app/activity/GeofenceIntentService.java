/*
 * Handles geofence transition intents delivered through JobIntentService. onHandleWork parses the
 * intent into the shared geofencingEvent field; if the event has no error, geofenceEvent reads the
 * access token and printed card number from the extras. It then reports the first triggering
 * geofence's request id as a store code, along with the triggering location, as an ENTER or EXIT
 * regionEvent. A non-null server reply is shown as a notification that opens the home screen,
 * while a null reply, including any caught failure, shows nothing.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.jalvivio.client.android.api.Coordinates;
import com.jalvivio.client.android.api.Region;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInsufficientTokenScopeException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.app.BaseAndroidApp;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import java.io.IOException;
import java.util.List;

public class GeofenceIntentService extends JobIntentService {

    public static final String TRANSITION_INTENT_SERVICE = "ReceiveTransitionsIntentService";
    public static final String TAG = GeofenceIntentService.class.getSimpleName();
    /**
     * Kept as a field; it is cleared at the start of each request, so a call that throws
     * returns null.
     */
    public String eventResult;
    public GeofencingEvent geofencingEvent;
    public boolean isOrderTakeoutDrawerEnabled;
    public boolean isDesign1Enabled;

    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueueWork(Context context, Intent work) {       
        // Every enqueue for this service uses the same job id, as JobIntentService requires for
        // work aimed at one class.
        JobIntentService.enqueueWork(context, GeofenceIntentService.class, 579, work);
    }

    /**
     * Creates the shared API client on demand, because this service may run when no activity has
     * set it up; failures are printed and end in a return of eventResult.
     */
    public final String requestRegionEvent(final String accessToken, final String eventType, final Region region, final Coordinates entranceCrds, final String printedCardNumber) {

        eventResult = null;
        try {
            if (AppUtil.sPxAPI == null) {
                AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(BaseAndroidApp.getAppContext());
            }
            eventResult = AppUtil.sPxAPI.regionEvent(BaseAndroidApp.getAppContext(), accessToken, entranceCrds, eventType, region, printedCardNumber);

        } catch (final IOException e) {
            e.printStackTrace();
        } catch (final PxException e) {
            e.printStackTrace();
        } catch (final PxInsufficientTokenScopeException e) {
            e.printStackTrace();
        } catch (final PxInvalidTokenException e) {
            e.printStackTrace();
        }
        return eventResult;

    }

    /**
     * Either flag sends the tap to the HomeActivity action with IsNeedToClearAdapterObject set;
     * otherwise it opens Home directly, and the flags start a fresh task in both cases.
     */
    public final void showNotification(String message) {

        isOrderTakeoutDrawerEnabled = getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable);
        isDesign1Enabled = getResources().getBoolean(R.bool.is_design1_enabled);

        Intent notificationIntent;
        long when = System.currentTimeMillis();

        if (isOrderTakeoutDrawerEnabled || isDesign1Enabled) {
            notificationIntent = new Intent(getPackageName() + ".HomeActivity");
            notificationIntent.putExtra("IsNeedToClearAdapterObject", true);
        } else {
            notificationIntent = new Intent(this, Home.class);
        }

        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The channel id here must match the channel created below for Android O and later, or the
        // notification is not shown there.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,
                "my_channel_01");
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(),
                R.drawable.icon));
        builder.setSmallIcon(R.drawable.icon_transperent);
        builder.setColor(this.getResources().getColor(R.color.primary_color));

        builder.setContentText(message)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setDefaults(Notification.DEFAULT_SOUND)
                .setWhen(when)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        String appName = getResources().getString(R.string.app_name);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("my_channel_01", appName, NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            notificationManager.createNotificationChannel(channel);
        }

        if (notificationManager != null) {
            // A fixed id of 0 means each new region message replaces the previous notification
            // instead of stacking.
            notificationManager.notify(0, builder.build());
        }
    }


    /**
     * Depends on onHandleWork having set geofencingEvent first.
     */
    public void geofenceEvent(Intent intent) {

        // Get the transition type.
        int geofenceTransition = geofencingEvent.getGeofenceTransition();

        // These stay empty strings when there are no extras; if the extras lack a key, getString
        // yields null instead.
        String accessToken = "";
        String printedCardNumber = "";
        if (intent.getExtras() != null) {
            accessToken = intent.getExtras().getString("accessToken");
            printedCardNumber = intent.getExtras().getString("printedCardNumber");
        }

        Coordinates entranceCrds = new Coordinates();
        Region region = new Region();
        region.setRegionType("storeCode");

        switch (geofenceTransition) {
            case Geofence.GEOFENCE_TRANSITION_ENTER:
                // Get the geofences that were triggered. A single event can trigger
                // multiple geofences.
                List<Geofence> triggeringGeofences = geofencingEvent.getTriggeringGeofences();

                Location location = geofencingEvent.getTriggeringLocation();
                entranceCrds.setLatitude(location.getLatitude());
                entranceCrds.setLongitude(location.getLongitude());

                // Only the first triggering geofence is reported, even when one event fires
                // several.
                region.setStoreCode(triggeringGeofences.get(0).getRequestId());

                String result = requestRegionEvent(accessToken, "ENTER", region, entranceCrds, printedCardNumber);
                if (result == null)
                    return;

                triggeringGeofences.get(0).getRequestId();

                showNotification(result);
                break;
            case Geofence.GEOFENCE_TRANSITION_EXIT:
                // Get the geofences that were triggered. A single event can trigger
                // multiple geofences.
                triggeringGeofences = geofencingEvent.getTriggeringGeofences();

                location = geofencingEvent.getTriggeringLocation();
                entranceCrds.setLatitude(location.getLatitude());
                entranceCrds.setLongitude(location.getLongitude());

                region.setStoreCode(triggeringGeofences.get(0).getRequestId());
                result = requestRegionEvent(accessToken, "EXIT", region, entranceCrds, printedCardNumber);

                if (result == null)
                    return;

                triggeringGeofences.get(0).getRequestId();
                showNotification(result);
                break;
            // Any other transition type, such as dwell, sends no request and shows nothing.
            default:
                break;
        }

    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {

        // Get the geofencing event from the intent.
        geofencingEvent = GeofencingEvent.fromIntent(intent);

        // When the event carries an error, no region request is sent and nothing is shown.
        if (geofencingEvent.hasError()) {

            // Build the error message.
            int errorCode = geofencingEvent.getErrorCode();
            String err = "Goefencing Error " + errorCode;
        } else {
            geofenceEvent(intent);
        }
    }
}
