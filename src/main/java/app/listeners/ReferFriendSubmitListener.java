/*
 * Adds a validated email to the refer-a-friend list when the dialog's submit button is clicked. A
 * valid, trimmed address is appended to the activity's emails, and the whole collection is written
 * to ReferFriend.PREFS as the "emails" string set. The list layout is then shown or hidden,
 * refreshed, and the dialog cancelled. An invalid address only shows a validation toast and leaves
 * the dialog open.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.ReferFriend;
import com.jalvivio.client.android.app.activity.ReferFriendDialogHandler;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.HashSet;
import java.util.Set;

public class ReferFriendSubmitListener implements View.OnClickListener {
    public final ReferFriendDialogHandler dialogState;
    public final AlertDialog dialog;

    public ReferFriendSubmitListener(ReferFriendDialogHandler active, AlertDialog dialog) {
        this.dialogState = active;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        String enteredEmail = dialogState.referFriend.emailEditText.getText().toString().trim();

        if (dialogState.referFriend.isValidEmail(enteredEmail)) {

            String sendEmailString = dialogState.referFriend.emailEditText.getText().toString().trim();
            dialogState.referFriend.emails.add(sendEmailString);

            // Save the data to SharedPreferences
            SharedPreferences.Editor editor = ReferFriend.PREFS.edit();
            // A new HashSet is stored rather than the collection itself, so duplicate addresses
            // collapse to one saved entry.
            Set<String> set = new HashSet<String>();
            set.addAll(dialogState.referFriend.emails);
            editor.putStringSet("emails", set);
            // commit writes synchronously before it returns, unlike apply.
            editor.commit();
            // Right after the put the key is present, so this branch normally shows the list.
            if (ReferFriend.PREFS.contains("emails")) {
                // Show the layout
                dialogState.referFriend.showEmailsList();
            } else {
                // Hide the layout
                dialogState.referFriend.hideEmailsList();
            }

            ReferFriend.PREFS.getStringSet("emails", null);

            ReferFriend.refreshEmailList(dialogState.referFriend);

            dialog.cancel();
        } else {
            AppUtil.showToast(dialogState.referFriend, dialogState.referFriend.getResources().getString(R.string.email_validation_text), false);
        }
    }
}
