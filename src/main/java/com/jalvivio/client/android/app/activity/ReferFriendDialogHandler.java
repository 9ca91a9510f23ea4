/*
 * Builds and shows the dialog where the member edits the custom message of a ReferFriend activity.
 * show inflates the layout, fills it from referFriend.customMessage and wires a text watcher, a
 * save listener and a cancel listener, each given this handler. While the dialog is up, the
 * screen's messageButton is disabled; onDialogClosed enables it again.
 */
package com.jalvivio.client.android.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalvivio.client.android.app.R;

import app.listeners.SaveButtonEnableTextWatcher;
import app.listeners.ReferFriendCancelListener;
import app.listeners.ReferFriendSaveMessageListener;

/**
 * The refer-a-friend screen's dialog for editing the personal message sent with the referral.
 */
public class ReferFriendDialogHandler {

    public final ReferFriend referFriend;

    public ReferFriendDialogHandler(ReferFriend referFriend) {
        this.referFriend = referFriend;
    }

    /**
     * Shows the dialog with the current message; Save is enabled while the message has text.
     */
    public void show() {
        View content = LayoutInflater.from(referFriend).inflate(R.layout.refer_friend_message_dialog, null);
        EditText messageInput = (EditText) content.findViewById(R.id.refer_message_input);
        Button saveButton = (Button) content.findViewById(R.id.refer_message_save);
        messageInput.setText(referFriend.customMessage);
        // A null or blank message, such as "   ", starts with Save disabled.
        saveButton.setEnabled(referFriend.customMessage != null && !referFriend.customMessage.trim().isEmpty());
        AlertDialog dialog = new AlertDialog.Builder(referFriend).setView(content)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        onDialogClosed();
                    }
                }).create();
        messageInput.addTextChangedListener(new SaveButtonEnableTextWatcher(this, saveButton));
        saveButton.setOnClickListener(new ReferFriendSaveMessageListener(this, messageInput, dialog));
        content.findViewById(R.id.refer_message_cancel).setOnClickListener(new ReferFriendCancelListener(this, dialog));
        // Disabled so the button cannot open a second dialog; the cancel listener set above turns
        // it back on through onDialogClosed when the dialog is cancelled.
        referFriend.messageButton.setEnabled(false);
        dialog.show();
    }

    /**
     * Lets the message be edited again.
     */
    public void onDialogClosed() {
        referFriend.messageButton.setEnabled(true);
    }
}
