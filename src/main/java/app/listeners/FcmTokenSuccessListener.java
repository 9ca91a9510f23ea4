/*
 * Stores the Firebase instance-ID token through AppUtil once the token request succeeds; the
 * splash screen passed to the constructor is not kept.
 */
package app.listeners;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.InstanceIdResult;
import com.jalvivio.client.android.app.activity.Splash_Screen;
import com.jalvivio.client.android.app.util.AppUtil;

public class FcmTokenSuccessListener implements OnSuccessListener<InstanceIdResult> {
    public FcmTokenSuccessListener(Splash_Screen splashScreen) {
    }

    @Override
    public void onSuccess(InstanceIdResult instanceIdResult) {
        // This method runs only on success, so a failed token request saves nothing.
        AppUtil.saveFCMNotificationToken(instanceIdResult.getToken());
    }
}
