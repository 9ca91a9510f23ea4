/*
 * Collects friends' e-mail addresses and an optional personal message, then sends one referral to
 * all of them. onCreate restores the saved addresses and message from shared preferences, fills
 * the list and the message text, and wires Add to ReferFriendDialog and Send to the nested
 * ReferFriendDialogHandler confirmation. The static helpers take the activity as a parameter and
 * redraw the list, the message and the Send button's state. handleDialogConfirm starts
 * SendReferralTask with a copy of the list and the shown message; while sendTask is non-null a
 * send is in progress and Send stays disabled. On success the list and the saved addresses are
 * cleared and the success screen opens.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.listeners.ButtonEnableTextWatcher;
import app.listeners.ReferFriendCancelClickListener;
import app.listeners.ReferFriendDialogClickListener;
import app.listeners.ReferFriendEmailConfirmListener;

/**
 * Refer friends by e-mail: the friends' addresses are collected (and kept between visits), a
 * personal message can be written, and the referral is sent to all of them at once.
 */
public class ReferFriend extends Activity {

    /** Keeps the friends' addresses ("emails") and the personal message ("Custom_msg"). */
    public static SharedPreferences preferences;
    /**
     * Set in onCreate to the same preferences object as the fields beside it.
     */
    public static SharedPreferences emailPreferences;
    public static SharedPreferences PREFS;

    public EditText emailEditText;
    /**
     * The list the screen shows; refreshEmailsView must run after it changes, because the adapter
     * holds a copy.
     */
    public final List<String> emails = new ArrayList<>();
    /**
     * Null or blank means the default message is shown and sent.
     */
    public String customMessage;
    public Button messageButton;

    private ListView emailList;
    private TextView emptyView;
    private TextView messageView;
    private Button addButton;
    private Button sendButton;
    /**
     * Non-null from handleDialogConfirm until the task finds no connection in onPreExecute or
     * finishes; while set, Send stays disabled and no second send starts.
     */
    private AsyncTask<Void, Void, Object> sendTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refer_friend);
        // All three static fields point at this one preferences file and are replaced each time
        // the activity is created.
        preferences = getSharedPreferences("refer_friend", Context.MODE_PRIVATE);
        emailPreferences = preferences;
        PREFS = preferences;
        emailList = (ListView) findViewById(R.id.refer_email_list);
        emptyView = (TextView) findViewById(R.id.refer_email_empty);
        messageView = (TextView) findViewById(R.id.refer_message_text);
        addButton = (Button) findViewById(R.id.refer_add_email_button);
        messageButton = (Button) findViewById(R.id.refer_edit_message_button);
        sendButton = (Button) findViewById(R.id.refer_send_button);

        // Restored from a Set, so the list order need not match the order the addresses were added
        // in.
        Set<String> saved = preferences.getStringSet("emails", null);
        if (saved != null) {
            emails.addAll(saved);
        }
        customMessage = preferences.getString("Custom_msg", null);
        // Both helpers use the views found above, so they run only after those lookups.
        updateReferralMessage(this);
        refreshEmailsView(this);
        if (emails.isEmpty()) {
            showEmptyMessage();
        } else {
            showEmailList();
        }
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ReferFriendDialog(ReferFriend.this).show();
            }
        });
        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Written fully qualified, this names the top-level ReferFriendDialogHandler class
                // of the package, not the nested class that Send uses below.
                new com.jalvivio.client.android.app.activity.ReferFriendDialogHandler(ReferFriend.this).show();
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ReferFriendDialogHandler(ReferFriend.this).show();
            }
        });
    }

    public boolean isValidEmail(String email) {
        // Null gives false, and surrounding spaces are ignored.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /** Shows the friends' list in place of the empty message. */
    public void showEmailList() {
        emailList.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    public void showEmailsList() {
        showEmailList();
    }

    /** Shows the empty message in place of the list while no friend is added. */
    public void showEmptyMessage() {
        // Does nothing while an address is listed, so calling it with friends listed leaves the
        // list showing.
        if (emails.isEmpty()) {
            emailList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public void hideEmailsList() {
        showEmptyMessage();
    }

    /** Lets the referral be sent again once its confirmation is closed. */
    public void afterDialogClosed() {
        // Same rule as refreshEmailsView; needed because the confirmation disables Send while it
        // is open.
        sendButton.setEnabled(sendTask == null && !emails.isEmpty());
    }

    /** Lists the friends' addresses; Send is enabled while there is one. */
    public static void refreshEmailsView(ReferFriend referFriend) {
        // The adapter gets a copy, so later changes to emails do not show until this runs again.
        referFriend.emailList.setAdapter(new ArrayAdapter<>(referFriend, android.R.layout.simple_list_item_1,
                new ArrayList<>(referFriend.emails)));
        referFriend.sendButton.setEnabled(referFriend.sendTask == null && !referFriend.emails.isEmpty());
    }

    public static void refreshEmailList(ReferFriend referFriend) {
        refreshEmailsView(referFriend);
    }

    /** Shows the personal message, or the default one when none is written. */
    public static void updateReferralMessage(ReferFriend referFriend) {
        String message = referFriend.customMessage;
        // Whitespace-only text counts as no message.
        if (message == null || message.trim().isEmpty()) {
            message = referFriend.getString(R.string.refer_default_message);
        }
        // The shown text is what handleDialogConfirm sends, so with no personal message the
        // default one goes to the friends.
        referFriend.messageView.setText(message);
    }

    /** Sends the referral to every friend listed. */
    public static void handleDialogConfirm(ReferFriend referFriend) {
        // Keeps a second confirmation from starting another send while one runs, and does nothing
        // with an empty list.
        if (referFriend.sendTask == null && !referFriend.emails.isEmpty()) {
            // Copies the list so addresses added or removed during the send do not change the
            // recipients.
            SendReferralTask task = referFriend.new SendReferralTask(new ArrayList<>(referFriend.emails),
                    referFriend.messageView.getText().toString());
            // Assigned before execute because execute runs onPreExecute at once on this thread;
            // when offline that resets sendTask to null, and assigning afterwards would leave a
            // cancelled task that blocks every later send.
            referFriend.sendTask = task;
            task.execute();
        }
    }

    /**
     * Dialog that adds a friend's e-mail address; Add is enabled while the field has text.
     */
    public static class ReferFriendDialog {

        public final ReferFriend referFriendActivity;

        public ReferFriendDialog(ReferFriend referFriendActivity) {
            this.referFriendActivity = referFriendActivity;
        }

        public void show() {
            View content = LayoutInflater.from(referFriendActivity).inflate(R.layout.refer_friend_email_dialog, null);
            // Stored on the activity, replacing the field left by any earlier dialog.
            referFriendActivity.emailEditText = (EditText) content.findViewById(R.id.refer_email_input);
            Button add = (Button) content.findViewById(R.id.refer_email_add);
            // Disabled at first because the new field starts empty.
            add.setEnabled(false);
            // Created before the listeners below, each of which receives it.
            AlertDialog dialog = new AlertDialog.Builder(referFriendActivity).setView(content).create();
            referFriendActivity.emailEditText.addTextChangedListener(new ButtonEnableTextWatcher(this, add));
            add.setOnClickListener(new ReferFriendEmailConfirmListener(this, dialog));
            content.findViewById(R.id.refer_email_cancel).setOnClickListener(new ReferFriendCancelClickListener(this, dialog));
            dialog.show();
        }
    }

    /**
     * Asks to confirm sending the referral to the friends listed.
     */
    public static class ReferFriendDialogHandler {

        public final ReferFriend referFriend;

        public ReferFriendDialogHandler(ReferFriend referFriend) {
            this.referFriend = referFriend;
        }

        public void show() {
            View content = LayoutInflater.from(referFriend).inflate(R.layout.refer_friend_confirm_dialog, null);
            ((TextView) content.findViewById(R.id.refer_confirm_text)).setText(
                    referFriend.getString(R.string.refer_confirm_text, referFriend.emails.size()));
            final AlertDialog dialog = new AlertDialog.Builder(referFriend).setView(content).create();
            content.findViewById(R.id.refer_confirm_yes).setOnClickListener(new ReferFriendDialogClickListener(this, dialog));
            content.findViewById(R.id.refer_confirm_no).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cancel() also fires the cancel listener set below, so afterDialogClosed runs
                    // twice; both calls set Send the same way.
                    dialog.cancel();
                    referFriend.afterDialogClosed();
                }
            });
            // Covers closing by the back button or by touching outside, which do not go through
            // No.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    referFriend.afterDialogClosed();
                }
            });
            // Disabled while the confirmation is open so Send cannot open a second one;
            // afterDialogClosed or the task's end enables it again.
            referFriend.sendButton.setEnabled(false);
            dialog.show();
        }
    }

    /**
     * Looks up the member's referral code and sends the referral with the message to the
     * friends; on success the list is emptied and the thank-you page shown.
     */
    public class SendReferralTask extends AsyncTask<Void, Void, Object> {

        private final List<String> recipients;
        private final String message;

        public SendReferralTask(List<String> recipients, String message) {
            this.recipients = recipients;
            this.message = message;
        }

        @Override
        public void onPreExecute() {
            if (!AppUtil.isConnected(ReferFriend.this)) {
                AppUtil.showToast(ReferFriend.this, getString(R.string.not_connected), true);
                // Cleared so a later tap can try again; handleDialogConfirm set it just before
                // execute.
                sendTask = null;
                // onPostExecute is then not called.
                cancel(true);
            }
        }

        @Override
        public Object doInBackground(Void... params) {
            try {
                // The referral code is looked up on each send; optString does not throw when
                // referralCode is absent.
                JSONObject referral = AppUtil.sPxAPI.referral(ReferFriend.this);
                return AppUtil.sPxAPI.addreferral(ReferFriend.this, referral.optString("referralCode"), recipients,
                        message, AppUtil.sPxAPI.getTokenInfo().getAccessToken());
            } catch (Exception e) {
                return e;
            }
        }

        @Override
        public void onPostExecute(Object result) {
            // Cleared first so that afterDialogClosed and refreshEmailsView below can enable Send
            // again.
            sendTask = null;
            if (result instanceof Exception) {
                // Shows the exception's own message as it is, without mapping it.
                AppUtil.showToast(ReferFriend.this, ((Exception) result).getMessage(), false);
                afterDialogClosed();
                return;
            }
            emails.clear();
            // commit writes synchronously, so the stored addresses are gone before the success
            // screen opens.
            preferences.edit().remove("emails").commit();
            refreshEmailsView(ReferFriend.this);
            // With the list now empty, this swaps in the empty message.
            showEmptyMessage();
            Intent success = new Intent(ReferFriend.this, ReferFriendSuccessScreen.class);
            // Extras tell the success screen where it was opened from and what text to show.
            success.putExtra("fromScreen", "referFriend");
            success.putExtra("message", getString(R.string.refer_success_text));
            startActivity(success);
        }
    }
}
