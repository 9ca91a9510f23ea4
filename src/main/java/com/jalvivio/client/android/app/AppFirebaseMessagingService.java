/*
 * onMessageReceived filters the incoming message, reads its text, checks a stored preference and
 * calls showNotification. showNotification builds the notification, chooses where a tap leads from
 * whether this process is in the foreground, ensures the channel exists on Android 8 and later,
 * and posts it. The state it shares with other code goes through AppUtil preferences: a switch it
 * reads to gate posting, and a flag it writes when the app will open from a push.
 */
package com.jalvivio.client.android.app;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.elvetro.sdk.FcmService;
import com.google.firebase.messaging.RemoteMessage;
import com.jalvivio.client.android.app.activity.Splash_Screen;
import com.jalvivio.client.android.app.util.AppUtil;

import org.json.JSONObject;

import java.util.List;

/**
 * Receives Firebase Cloud Messaging data messages and turns them into one system notification;
 * the tracking SDK's commands (data with "cscmd") go to its sessions instead, as FcmService hands
 * them on. Also saves refreshed tokens.
 */
public class AppFirebaseMessagingService extends FcmService {

    /**
     * Uses the message text as the notification body and the app name as its title.
     */
    public final void showNotification(Context context, String message) {
        long when = System.currentTimeMillis();
        NotificationManager mNotificationManager = null;
        Intent notificationIntent = new Intent();
        // Default tap target, an empty Intent. It remains only when the app is in the foreground
        // and is replaced further down otherwise.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        String title = context.getString(R.string.app_name);
        // The builder and the channel created below must use this same id, because on Android 8
        // and later a notification posted to a channel that does not exist is not shown.
        String NOTIFICATION_CHANNEL_ID = "my_channel_02";

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon));
        notificationBuilder.setSmallIcon(R.drawable.icon_transperent);
        notificationBuilder.setColor(context.getResources().getColor(R.color.primary_color));
        notificationBuilder.setContentText(message)
                .setContentTitle(title)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setWhen(when)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);

        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        // Reads the importance of this app's own process; it counts as foreground only when
        // that process is reported as foreground.
        boolean inForeground = false;
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // Only the entry whose pid equals this process's pid sets the flag. A null list or
                // no match leaves it false, so the splash-screen path is taken.
                if (info.pid == android.os.Process.myPid()) {
                    inForeground = info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // When the app is not in the foreground, open it from the splash screen
        if (!inForeground){
            // Request code 0 with FLAG_UPDATE_CURRENT makes repeated notifications reuse one
            // PendingIntent, updated to this Intent.
            notificationBuilder.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context,Splash_Screen.class), PendingIntent.FLAG_UPDATE_CURRENT));
            // Written while the notification is built, before any tap, so the flag is set even if
            // the user never opens it.
            AppUtil.saveBoolToPrefs(context,"from_push_notification",true);
        }


        CharSequence name = context.getResources().getString(R.string.app_name);

        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);


            // Configure the notification channel.
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mNotificationManager.createNotificationChannel(mChannel);
        }

        if (mNotificationManager != null) {
            // The fixed id 0 makes each new notification replace the one still shown instead of
            // stacking.
            mNotificationManager.notify(0, notificationBuilder.build());
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages carrying the cscmd key are handed to FcmService and nothing else happens, so
        // they never produce a notification here.
        if (remoteMessage.getData().containsKey("cscmd")) {
            super.onMessageReceived(remoteMessage);
            return;
        }
        new StringBuilder("From: ").append(remoteMessage.getFrom()).toString();

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            new StringBuilder("Message data payload: ").append(remoteMessage.getData()).toString();
            JSONObject jsonObject = new JSONObject(remoteMessage.getData());
            // optString yields an empty string when the key is missing, so such a message still
            // posts a notification with no text.
            String message = jsonObject.optString("message");
            try {
                // Posts only when the stored value is exactly the string "true". Any exception
                // while reading the preference or posting is caught and printed, so a failure
                // drops the notification without stopping the service.
                if (AppUtil.getStringToPrefs(AppFirebaseMessagingService.this, "gcm_checkbox_mode").equals("true")) {
                    showNotification(getApplicationContext(), message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Called with each refreshed token; here the token is only stored through AppUtil, not sent
     * anywhere.
     */
    @Override
    public void onNewToken(String token) {
        // Set Token
        AppUtil.saveFCMNotificationToken(token);
    }

}
