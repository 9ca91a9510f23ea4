/*
 * Cancel button of the ReferFriend message dialog: it rebuilds the referral message from the
 * current ReferFriend state without saving any input, cancels the dialog and then calls the
 * handler's onDialogClosed.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.jalvivio.client.android.app.activity.ReferFriend;
import com.jalvivio.client.android.app.activity.ReferFriendDialogHandler;

public class ReferFriendCancelListener implements View.OnClickListener {

	public final ReferFriendDialogHandler referFriendDialogHelper;
	public final AlertDialog dialog;

	public ReferFriendCancelListener(ReferFriendDialogHandler referFriendDialogHelper, AlertDialog dialog) {
		this.referFriendDialogHelper = referFriendDialogHelper;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

		ReferFriend.updateReferralMessage(referFriendDialogHelper.referFriend);
		dialog.cancel();
		referFriendDialogHelper.onDialogClosed();
	}
}
