/*
 * Receives the SDK event that answers the request to unregister the tracking identifier from the
 * order-placed screen, and toasts the error code when that event reports failure; other statuses
 * show nothing.
 */
package app.ixletra.listeners;

import com.elvetro.sdk.CSErrorCode;
import com.elvetro.sdk.event.Event;
import com.elvetro.sdk.event.Status;
import com.jalvivio.client.android.app.ixletra.activity.OrderPlacedActivity;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import rx.functions.Action1;

/**
 * Elvetro SDK callback for unregistering the tracking identifier; only a failure is shown to the
 * user.
 */
public class UnregisterTrackingCallback implements Action1<Event> {
	private final OrderPlacedActivity activity;

	public UnregisterTrackingCallback(OrderPlacedActivity activity) {
        this.activity = activity;
    }

	@Override
	public void call(Event event) {
		String result;
		if (event.status == Status.SUCCESS) {
			result = String.format("Unregister Tracking Identifier successful");
		} else if (event.status == Status.FAILURE) {
			// Failure events must carry a CSErrorCode in their object field; another type throws
			// ClassCastException here, before any toast.
			CSErrorCode errorCode = (CSErrorCode) event.object;
			result = String.format("Failure in Unregistering Tracking Identifier due to: %s", errorCode);
			Utils.showToastMessage(activity, result);
		}
	}
}
