/*
 * Sends the arrival notice from the order-placed screen when the car description field reports
 * Enter or Done, after checking that the network is up and the description is not blank.
 */
package app.ixletra.listeners;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.jalvivio.client.android.app.ixletra.activity.OrderPlacedActivity;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

public class OrderPlacedEditorListener implements TextView.OnEditorActionListener {
	private final OrderPlacedActivity activity;

	public OrderPlacedEditorListener(OrderPlacedActivity activity) {
        this.activity = activity;
    }

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		// event is null for editor actions not caused by a key, so it is checked before its key
		// code is read.
		if((event!=null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)){
			if(Utils.isNetworkAvailable(activity)){
				// Text of only spaces counts as empty because it is trimmed first, and it gets a
				// "Required field" error instead of a notice.
				if(TextUtils.isEmpty(activity.carDescriptionInput.getText().toString().trim())){
					activity.carDescriptionInput.setError("Required field");
				}
				else{
					activity.notifyArrival();
				}
			}
			else{
				Utils.showInternetConnectionAlertMsg(activity);
			}
		}
		// Returning false lets the field's default editor handling run as well.
		return false;
	}
}
