/*
 * Confirms the refer-a-friend dialog: it runs the confirm handling on the activity, cancels the
 * dialog, then tells the activity that the dialog has closed.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.jalvivio.client.android.app.activity.ReferFriend;

public class ReferFriendDialogClickListener implements View.OnClickListener {
    public final ReferFriend.ReferFriendDialogHandler handler;
    public final AlertDialog dialog;

    public ReferFriendDialogClickListener(ReferFriend.ReferFriendDialogHandler handler, AlertDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ReferFriend.handleDialogConfirm(this.handler.referFriend);
        // Cancelling comes before afterDialogClosed, so that callback runs with the dialog already
        // cancelled.
        this.dialog.cancel();
        this.handler.referFriend.afterDialogClosed();
    }

}
