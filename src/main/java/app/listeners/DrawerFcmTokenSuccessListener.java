/*
 * Firebase instance-ID success callback that stores the delivered push token through AppUtil; the
 * drawer screen passed to the constructor is not kept.
 */
package app.listeners;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.InstanceIdResult;
import com.jalvivio.client.android.app.activity.DrawerActivity;
import com.jalvivio.client.android.app.util.AppUtil;

public class DrawerFcmTokenSuccessListener implements OnSuccessListener<InstanceIdResult> {

    /**
     * Instantiates a new fcm token success listener2.
     *
     * @param screen
     *            the screen
     */
    public DrawerFcmTokenSuccessListener(DrawerActivity screen) {
    }

    @Override
    public void onSuccess(InstanceIdResult instanceIdResult) {
        // Called only when the token task succeeds; a failed task never reaches this method.
        AppUtil.saveFCMNotificationToken(instanceIdResult.getToken());
    }

}
