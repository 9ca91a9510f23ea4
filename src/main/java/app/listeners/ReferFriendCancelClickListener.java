package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.jalvivio.client.android.app.activity.ReferFriend;

/**
 * Refreshes the list, closes the dialog, then shows the empty message while no address is saved.
 */
public class ReferFriendCancelClickListener implements View.OnClickListener {
	
	public final ReferFriend.ReferFriendDialog referFriend;
	public final AlertDialog dialog;

	public ReferFriendCancelClickListener(ReferFriend.ReferFriendDialog referFriend,
			AlertDialog dialog) {
		this.referFriend = referFriend;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		
		ReferFriend.refreshEmailsView(referFriend.referFriendActivity);
		dialog.cancel();
		referFriend.referFriendActivity.showEmptyMessage();
	}


}
