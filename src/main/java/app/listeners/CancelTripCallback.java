package app.listeners;

import com.elvetro.sdk.CSErrorCode;
import com.elvetro.sdk.event.Event;
import com.elvetro.sdk.event.Status;
import com.jalvivio.client.android.app.activity.DrawerActivity;
import com.jalvivio.client.android.app.util.AppUtil;

import rx.functions.Action1;

/**
 * Result handler for a Elvetro cancel-trip request. Only a failure produces user-visible output.
 */
public class CancelTripCallback implements Action1<Event> {

    public final DrawerActivity activity;

    public CancelTripCallback(DrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Event event) {
        if (event.status == Status.SUCCESS) {
            // message is built but not shown
            String.format("Cancel Trip to Site successful");
        } else if (event.status == Status.FAILURE) {
            // On failure, event.object is cast to CSErrorCode. Any other payload type throws
            // ClassCastException.
            AppUtil.showToast(activity, String.format("Failure in Cancel Trip to site due to: %s", (CSErrorCode) event.object), true);
        }
    }
}
