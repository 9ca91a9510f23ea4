package app.ixletra.listeners;

import android.widget.TextView;

import com.elvetro.sdk.event.Event;
import com.elvetro.sdk.event.Status;
import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.activity.OrderPlacedActivity;

import rx.functions.Action1;

/**
 * Elvetro SDK callback for telling the store the customer is here; shows the outcome on the
 * order-placed screen, with the error code of a failure when there is one; after a failure the
 * customer can send it again.
 */
public class NotifyArrivalCallback implements Action1<Event> {
	private final OrderPlacedActivity activity;

	public NotifyArrivalCallback(OrderPlacedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void call(Event event) {
		TextView status = activity.findViewById(R.id.orderPlacedArrivalStatusText);
		if (event.status == Status.SUCCESS) {
			status.setText(R.string.order_placed_arrival_sent_text);
		} else if (event.status == Status.FAILURE) {
			status.setText(activity.getString(R.string.order_placed_arrival_failed_text)
					+ (event.object == null ? "" : " (" + event.object + ")"));
			activity.carDescriptionInput.setEnabled(true);
		}
	}
}
