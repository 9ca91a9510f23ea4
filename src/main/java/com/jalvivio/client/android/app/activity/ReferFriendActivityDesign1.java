/*
 * Lets the member collect friends' e-mail addresses and send them a referral. Addresses added from
 * the bottom sheet go into a string set in private preferences, and showEmails rebuilds the list
 * from that set after every change. sendEmails starts SendReferralTask with a snapshot of the set.
 * That task fetches the member's referral code and posts the referral; on success it clears the
 * set and opens ReferFriendSuccessScreen with the result text. sendMessages instead hands a
 * default invitation to an SMS app, and sendTask allows only one send at a time.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.listeners.ReferFriendAddEmailClickListener;
import app.listeners.ReferFriendSendClickListener;

/**
 * Refer friends (design 1): addresses are added in a bottom sheet and kept between visits; Send
 * e-mails the referral to them, or, with none added, hands the invitation to a text message.
 */
public class ReferFriendActivityDesign1 extends Activity {

    /** Keeps the friends' addresses under "emails". */
    public static SharedPreferences sharedPreferences;

    /**
     * Built once in onCreate around the add-email sheet and reused for the activity's lifetime;
     * the add-email button only shows it.
     */
    public BottomSheetDialog addEmailDialog;
    public EditText emailField;
    public View duplicateEmailWarning;

    private ListView emailList;
    private TextView emptyView;
    /**
     * Non-null only while a send is pending; sendEmails starts a task only when it is null.
     */
    private AsyncTask<Void, Void, Object> sendTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refer_friend_design1);
        // Assigned before showEmails runs or any click can happen, since both read it.
        sharedPreferences = getSharedPreferences("refer_friend_design1", Context.MODE_PRIVATE);
        emailList = (ListView) findViewById(R.id.refer_email_list);
        emptyView = (TextView) findViewById(R.id.refer_email_empty);
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            ((TextView) findViewById(R.id.refer_title)).setText(title);
        }

        // Inflated with no parent because the BottomSheetDialog takes it as its content below; the
        // sheet's Send uses the same listener type as the screen's Send button.
        View sheet = LayoutInflater.from(this).inflate(R.layout.refer_friend_add_email_sheet, null);
        emailField = (EditText) sheet.findViewById(R.id.refer_email_input);
        duplicateEmailWarning = sheet.findViewById(R.id.refer_duplicate_warning);
        sheet.findViewById(R.id.refer_email_add).setOnClickListener(new ReferFriendAddEmailClickListener(this));
        sheet.findViewById(R.id.refer_sheet_send).setOnClickListener(new ReferFriendSendClickListener(this));
        addEmailDialog = new BottomSheetDialog(this);
        addEmailDialog.setContentView(sheet);

        findViewById(R.id.refer_add_email_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addEmailDialog.show();
            }
        });
        findViewById(R.id.refer_send_button).setOnClickListener(new ReferFriendSendClickListener(this));
        // Fills the list from addresses kept on earlier visits.
        showEmails();
    }

    public boolean isValidEmail(String email) {
        // A null address is rejected before matching; the whole string must match Android's e-mail
        // pattern, so an address with a trailing space fails.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** Adds the address to the kept ones and lists it. */
    public void addEmail(String email) {
        // The set returned by getStringSet must not be changed in place, so it is copied before
        // adding; an address already kept leaves the set unchanged, since entries are exact
        // strings.
        Set<String> emails = new HashSet<>(sharedPreferences.getStringSet("emails", new HashSet<String>()));
        emails.add(email);
        // commit writes synchronously, so showEmails below reads the new set.
        sharedPreferences.edit().putStringSet("emails", emails).commit();
        showEmails();
    }

    private void showEmails() {
        // Null before any address was ever kept, which gives an empty list; the order comes from
        // the set, not from when addresses were added.
        Set<String> emails = sharedPreferences.getStringSet("emails", null);
        List<String> listed = emails == null ? new ArrayList<String>() : new ArrayList<>(emails);
        emailList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, listed));
        // Exactly one of the list and the empty-state text is visible.
        emailList.setVisibility(listed.isEmpty() ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(listed.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** E-mails the referral to every kept address. */
    public void sendEmails() {
        if (sendTask == null) {
            // The snapshot is taken now, so addresses added while the task runs are not sent, yet
            // the whole key is removed on success.
            sendTask = new SendReferralTask(new ArrayList<>(sharedPreferences.getStringSet("emails", new HashSet<String>())));
            sendTask.execute();
        }
    }

    /** With no address kept, hands the invitation text to a messaging app. */
    public void sendMessages() {
        // smsto: with no number lets the messaging app ask for recipients; sms_body prefills the
        // text.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", getString(R.string.refer_default_message));
        // Checked first because startActivity throws when no app handles the intent.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            AppUtil.showToast(this, getString(R.string.refer_no_messaging_app), false);
        }
    }

    /**
     * One way of inviting a friend, with its name and the name of its icon drawable.
     */
    public static class ReferActionInfo {

        private final String name;
        private final String iconName;

        public ReferActionInfo(String name, String iconName) {
            this.name = name;
            this.iconName = iconName;
        }

        public String getName() {
            return name;
        }

        public String getIconName() {
            return iconName;
        }
    }

    /**
     * Looks up the member's referral code and e-mails the referral; on success the kept
     * addresses are cleared and the thank-you page tells whether any was sent and which
     * addresses were skipped.
     */
    private class SendReferralTask extends AsyncTask<Void, Void, Object> {

        private final List<String> recipients;

        SendReferralTask(List<String> recipients) {
            this.recipients = recipients;
        }

        @Override
        public void onPreExecute() {
            // Cancelling here means onPostExecute never runs, so sendTask is cleared here or it
            // would block every later send.
            if (!AppUtil.isConnected(ReferFriendActivityDesign1.this)) {
                AppUtil.showToast(ReferFriendActivityDesign1.this, getString(R.string.not_connected), true);
                sendTask = null;
                cancel(true);
            }
        }

        @Override
        public Object doInBackground(Void... params) {
            try {
                // The referral code from this first call is passed to the second; optString yields
                // an empty string when the reply lacks it.
                JSONObject referral = AppUtil.sPxAPI.referral(ReferFriendActivityDesign1.this);
                return AppUtil.sPxAPI.addreferral(ReferFriendActivityDesign1.this, referral.optString("referralCode"),
                        recipients, getString(R.string.refer_default_message),
                        AppUtil.sPxAPI.getTokenInfo().getAccessToken());
            } catch (Exception e) {
                // Failures are returned rather than thrown, so onPostExecute on the UI thread can
                // show the message.
                return e;
            }
        }

        @Override
        public void onPostExecute(Object result) {
            // Cleared before any branch so a failed send can be retried.
            sendTask = null;
            if (result instanceof Exception) {
                AppUtil.showToast(ReferFriendActivityDesign1.this, ((Exception) result).getMessage(), false);
                return;
            }
            JSONObject reply = (JSONObject) result;
            String message = getString(reply.optInt("sent") > 0 ? R.string.refer_success_text : R.string.refer_none_sent_text);
            JSONArray skipped = reply.optJSONArray("skipped");
            List<String> skippedAddresses = new ArrayList<String>();
            // A missing skipped array ends the loop at once and adds nothing.
            for (int i = 0; skipped != null && i < skipped.length(); i++) {
                skippedAddresses.add(skipped.optString(i));
            }
            if (!skippedAddresses.isEmpty()) {
                message += " " + getString(R.string.refer_skipped_text, TextUtils.join(", ", skippedAddresses));
            }
            // Runs whenever no exception occurred, even when sent is 0, so the kept addresses are
            // dropped either way.
            sharedPreferences.edit().remove("emails").commit();
            showEmails();
            Intent success = new Intent(ReferFriendActivityDesign1.this, ReferFriendSuccessScreen.class);
            success.putExtra("fromScreen", "referFriend");
            success.putExtra("message", message);
            startActivity(success);
        }
    }
}
