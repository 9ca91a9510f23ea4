package app.listeners;

import com.elvetro.sdk.CSErrorCode;
import com.elvetro.sdk.event.Event;
import com.elvetro.sdk.event.Status;
import com.jalvivio.client.android.app.activity.DrawerActivity;
import com.jalvivio.client.android.app.util.AppUtil;

import rx.functions.Action1;

/**
 * Result handler for unregistering the Elvetro tracking identifier. Only a failure is reported to
 * the user.
 */
public class UnregisterTrackingCallback implements Action1<Event> {

    public final DrawerActivity activity;

    public UnregisterTrackingCallback(DrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Event e) {
        if (e.status == Status.SUCCESS) {
            // message is built but not shown
            String.format("Unregister Tracking Identifier successful");
        } else if (e.status == Status.FAILURE) {
            // e.object is cast to CSErrorCode. A payload of any other type throws
            // ClassCastException.
            AppUtil.showToast(activity, String.format("Failure in Unregistering Tracking Identifier due to: %s", (CSErrorCode) e.object), true);
        }
    }
}
