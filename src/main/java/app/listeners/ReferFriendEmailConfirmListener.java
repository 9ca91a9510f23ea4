/*
 * Confirms a referral address from the dialog. A valid address is added to the activity's emails,
 * the whole collection is saved as the "emails" string set, the list is shown and refreshed, and
 * the dialog closes. An invalid address only shows a validation toast and leaves the dialog open.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.ReferFriend;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.HashSet;
import java.util.Set;

import app.util.TextHelper;

public class ReferFriendEmailConfirmListener implements View.OnClickListener {

	public final ReferFriend.ReferFriendDialog referFriend;
	public final AlertDialog dialog;
	public ReferFriendEmailConfirmListener(ReferFriend.ReferFriendDialog referFriend,
			AlertDialog dialog) {
		this.referFriend = referFriend;
		this.dialog = dialog;
	}
	@Override
	public void onClick(final View v) {
		String email = TextHelper.getText(referFriend.referFriendActivity.emailEditText);
		
		if (referFriend.referFriendActivity.isValidEmail(email)) {
			
			final String emailTocheck = TextHelper
					.getText(referFriend.referFriendActivity.emailEditText);
			
			
			referFriend.referFriendActivity.emails.add(emailTocheck);
			final SharedPreferences.Editor edit = ReferFriend.emailPreferences.edit();
			// A fresh HashSet is saved rather than the activity's own collection, and adding an
			// address already present leaves the set unchanged.
			Set<String> emailSet = new HashSet<String>();
			
			emailSet.addAll(referFriend.referFriendActivity.emails);
			edit.putStringSet("emails", emailSet);
			// Because the set always holds at least the new address, the key exists after this
			// commit, so the list branch below is the one taken.
			edit.commit();
			if (ReferFriend.emailPreferences.contains("emails"))
			{
				referFriend.referFriendActivity.showEmailList();
			}
			else
			{
				referFriend.referFriendActivity.showEmptyMessage();
			}
			
			ReferFriend.emailPreferences.getStringSet("emails", null);
			
			
			ReferFriend.refreshEmailsView(referFriend.referFriendActivity);
			
			dialog.cancel();
		} else {
			AppUtil.showToast(referFriend.referFriendActivity, referFriend.referFriendActivity.getResources().getString(R.string.email_validation_text), false);
		}
	}

}
