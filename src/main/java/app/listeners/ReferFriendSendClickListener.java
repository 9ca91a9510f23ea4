/*
 * Send handler for refer-a-friend: it dismisses the add-email dialog, then sends emails when the
 * shared preferences hold an "emails" key and otherwise sends messages.
 */
package app.listeners;

import android.view.View;

import com.jalvivio.client.android.app.activity.ReferFriendActivityDesign1;

public class ReferFriendSendClickListener implements View.OnClickListener {

    public final ReferFriendActivityDesign1 activity;

    public ReferFriendSendClickListener(ReferFriendActivityDesign1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.addEmailDialog.dismiss();
        // Only the key's presence is tested, so an empty stored set still takes the email path.
        if (ReferFriendActivityDesign1.sharedPreferences.contains("emails")) {
            activity.sendEmails();
        } else {
            activity.sendMessages();
        }
    }
}
