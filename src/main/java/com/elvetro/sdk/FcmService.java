/*
 * Receives Firebase push messages and hands each one to whichever of the user session and the
 * site-ops monitoring session exist, in that order.
 */
package com.elvetro.sdk;

import com.elvetro.sdk.util.Logger;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.tracking.ArrivalTrackingSession;
import app.tracking.MobileUserSession;

public class FcmService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage fcm) {
        // A null message or a message without data is only logged.
        if ((fcm == null) || (fcm.getData() == null)) {
            String fcmReceived = String.format("%s: either fcm is null or data in fcm is null", "FcmService");
            Logger.log(fcmReceived);
            return;
        }

        // Both sessions can be active at once, and each then gets the same message.
        MobileUserSession mobileUserSession = CSUserSession.mobileSessionInstance;
        if (mobileUserSession != null) {
            mobileUserSession.handlePushNotification(fcm);
        }

        ArrivalTrackingSession siteOpsSession = CSMonitoringSession.siteOpsSessionInstance;
        if (siteOpsSession != null) {
            siteOpsSession.handlePushNotification(fcm);
        }
    }
}
