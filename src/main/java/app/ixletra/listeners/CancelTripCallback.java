/*
 * Receives the SDK event that answers a cancel-trip request made from the order-placed screen, and
 * when that event reports failure, puts its error code into a toast on that screen.
 */
package app.ixletra.listeners;

import com.elvetro.sdk.CSErrorCode;
import com.elvetro.sdk.event.Event;
import com.elvetro.sdk.event.Status;
import com.jalvivio.client.android.app.ixletra.activity.OrderPlacedActivity;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import rx.functions.Action1;

/**
 * Elvetro SDK callback for a cancel-trip request; only a failure is shown to the user.
 */
public class CancelTripCallback implements Action1<Event> {
	/**
	 * Screen that serves as the context for the failure toast.
	 */
	private final OrderPlacedActivity activity;

	public CancelTripCallback(OrderPlacedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Event event) {
		String result;
		if (event.status == Status.SUCCESS) {
			result = String.format("Cancel Trip to Site successful");
		} else if (event.status == Status.FAILURE) {
			// A failure event must carry a CSErrorCode in its object field; any other type makes
			// this cast throw ClassCastException before a toast appears.
			CSErrorCode errorCode = (CSErrorCode) event.object;
			result = String.format("Failure in Cancel Trip to site due to: %s", errorCode);
			Utils.showToastMessage(activity, result);
		}
    }
}
