/*
 * Save button of the ReferFriend message dialog. The typed text becomes the ReferFriend's
 * customMessage and is stored in the shared preferences under "Custom_msg". The referral message
 * is then rebuilt, the dialog cancelled and the handler notified.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.jalvivio.client.android.app.activity.ReferFriend;
import com.jalvivio.client.android.app.activity.ReferFriendDialogHandler;

public class ReferFriendSaveMessageListener implements View.OnClickListener {

	public final EditText messageInput;
	public final AlertDialog dialog;
	public final ReferFriendDialogHandler referFriendDialogHelper;

	public ReferFriendSaveMessageListener(ReferFriendDialogHandler referFriendDialogHelper, EditText messageInput, AlertDialog dialog) {

		this.referFriendDialogHelper = referFriendDialogHelper;
		this.messageInput = messageInput;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

		String message = messageInput.getText().toString();
		referFriendDialogHelper.referFriend.customMessage = messageInput.getText().toString();
		SharedPreferences.Editor edit = ReferFriend.preferences.edit();
		edit.putString("Custom_msg", message);
		// commit writes synchronously on this thread, so the value is stored before
		// updateReferralMessage runs.
		edit.commit();
		ReferFriend.updateReferralMessage(referFriendDialogHelper.referFriend);
		dialog.cancel();
		referFriendDialogHelper.onDialogClosed();
	}
}
