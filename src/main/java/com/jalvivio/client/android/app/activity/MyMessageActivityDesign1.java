/*
 * Shows the signed-in guest's messages in a list with a pull-to-refresh spinner, and lets the
 * guest delete the ones they check. onCreate sets up the screen, locks the drawer closed and
 * starts LoadMessagesTask; the refresh listener and the delete listener are constructed with this
 * activity so they can reach the same public fields. DeleteMessageTask collects the checked
 * messages from messageListAdapter, deletes them in order on a background thread, and then always
 * starts a fresh LoadMessagesTask, so the list is rebuilt from the server after every delete
 * attempt. Both tasks turn the swipeLayout spinner on before their work and off when done.
 */
package com.jalvivio.client.android.app.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalvivio.client.android.api.Message;
import com.jalvivio.client.android.app.MessageListAdapter;
import com.jalvivio.client.android.app.NoMessagesListAdapter;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.json.MessageJSON;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.listeners.HomeNavigationClickListener;
import app.listeners.MessageRefreshListener;
import app.listeners.MyMessageDeleteClickListener;

/**
 * The guest's messages in design 1: pull to refresh, check messages and delete them.
 */
public class MyMessageActivityDesign1 extends DrawerActivity {

    public SwipeRefreshLayout swipeLayout;
    public ListView messagesList;
    public Button deleteSelectedButton;
    /**
     * Created once in onCreate and reused: each non-empty load hands it new data rather than
     * building another adapter.
     */
    public MessageListAdapter messageListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View content = inflater.inflate(R.layout.my_messages_design1, null, false);
        frameLayout.addView(content, 0);
        // The drawer toggle is hidden and the drawer is locked closed, and the home button is
        // shown in its place.
        btn_drawerIcon.setVisibility(View.GONE);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        homeButton.setVisibility(View.VISIBLE);
        homeButton.setOnClickListener(new HomeNavigationClickListener(this));
        titleTextView.setText(R.string.my_messages_title);

        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.myMessagesSwipeLayout);
        messagesList = (ListView) findViewById(R.id.messages_list);
        deleteSelectedButton = (Button) findViewById(R.id.messages_delete_selected_btn);
        messageListAdapter = new MessageListAdapter(this);
        swipeLayout.setOnRefreshListener(new MessageRefreshListener(this));
        deleteSelectedButton.setOnClickListener(new MyMessageDeleteClickListener(this));

        // Passing null tells the task to look up the signed-in username itself.
        new LoadMessagesTask(null).execute();
    }

    /** Loads the messages of the given user, by default the signed-in one. */
    public class LoadMessagesTask extends AsyncTask<Void, Void, Object> {
        /**
         * Filled in doInBackground when it is null, so after a run it holds the name that was
         * actually used.
         */
        public String username;

        public LoadMessagesTask(String username) {
            this.username = username;
        }

        @Override
        public void onPreExecute() {
            // With no connection the task is cancelled before doInBackground starts. AsyncTask
            // then calls onCancelled instead of onPostExecute, which stops any spinner that a pull
            // gesture may have started.
            if (!AppUtil.isConnected(MyMessageActivityDesign1.this)) {
                AppUtil.showToast(MyMessageActivityDesign1.this, getString(R.string.not_connected), true);
                cancel(true);
                return;
            }
            swipeLayout.setRefreshing(true);
        }

        @Override
        public Object doInBackground(Void... params) {
            // Starts empty, so a null response, or one with no "messages" array, yields an empty
            // list rather than an error.
            List<Message> messages = new ArrayList<>();
            try {
                if (username == null) {
                    username = AppUtil.sPxAPI.getTokenInfo().getUsername();
                }
                JSONObject response = AppUtil.sPxAPI.getMyMessages(getApplicationContext(), username);
                if (response != null && response.has("messages")) {
                    JSONArray list = response.getJSONArray("messages");
                    for (int i = 0; i < list.length(); i++) {
                        // Each array element is parsed by MessageJSON. A failure on any element
                        // aborts the whole load, and the exception is returned as the result.
                        messages.add(MessageJSON.fromJSON(list.getJSONObject(i)));
                    }
                }
            } catch (Exception e) {
                return e;
            }
            return messages;
        }

        @Override
        public void onCancelled() {
            swipeLayout.setRefreshing(false);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onPostExecute(Object result) {
            // The spinner is stopped first, whatever the outcome.
            swipeLayout.setRefreshing(false);
            if (result instanceof Exception) {
                AppUtil.showToast(MyMessageActivityDesign1.this, ((Exception) result).getMessage(), true);
                return;
            }
            List<Message> messages = (List<Message>) result;
            // An empty list switches the view to a one-row placeholder adapter and hides the
            // delete button, since there is nothing to check.
            if (!messages.isEmpty()) {
                messageListAdapter.setData(messages);
                // setAdapter is called every time because the placeholder adapter may have
                // replaced this one on an earlier load.
                messagesList.setAdapter(messageListAdapter);
                messageListAdapter.notifyDataSetChanged();
                deleteSelectedButton.setVisibility(View.VISIBLE);
            } else {
                NoMessagesListAdapter noMessagesListAdapter = new NoMessagesListAdapter(MyMessageActivityDesign1.this);
                List<String> noMessage = new ArrayList<>();
                noMessage.add(getString(R.string.no_messages_to_display));
                noMessagesListAdapter.setData(noMessage);
                messagesList.setAdapter(noMessagesListAdapter);
                deleteSelectedButton.setVisibility(View.GONE);
            }
        }
    }

    /** Deletes the checked messages one by one, then reloads the list. */
    public class DeleteMessageTask extends AsyncTask<Void, Void, Object> {
        /**
         * Filled on the main thread in onPreExecute, so doInBackground never touches the adapter.
         */
        public final List<Long> messageCodes = new ArrayList<>();

        @Override
        public void onPreExecute() {
            List<Boolean> checked = messageListAdapter.getMessageCheckedList();
            // Checked flag i is paired with adapter item i to find the code of each message to
            // delete.
            for (int i = 0; i < checked.size(); i++) {
                if (checked.get(i)) {
                    messageCodes.add(((Message) messageListAdapter.getItem(i)).getCode());
                }
            }
            swipeLayout.setRefreshing(true);
        }

        @Override
        public Object doInBackground(Void... params) {
            try {
                String username = AppUtil.sPxAPI.getTokenInfo().getUsername();
                // Sends one delete request per code, in list order. The first reply that is null,
                // or whose "result" is not "success", stops the loop and is returned, and
                // deletions made before it stay done. With nothing checked the loop is skipped and
                // true is returned.
                for (long code : messageCodes) {
                    JSONObject result = AppUtil.sPxAPI.deleteMessage(getApplicationContext(), username, code);
                    if (result == null || !"success".equals(result.optString("result"))) {
                        return result;
                    }
                }
                return true;
            } catch (Exception e) {
                return e;
            }
        }

        @Override
        public void onPostExecute(Object result) {
            swipeLayout.setRefreshing(false);
            if (result instanceof Exception) {
                AppUtil.showToast(MyMessageActivityDesign1.this, ((Exception) result).getMessage(), true);
            } else if (!Boolean.TRUE.equals(result)) {
                AppUtil.showToast(MyMessageActivityDesign1.this, getString(R.string.my_messages_delete_failed), true);
            }
            // Reloads in every case, including after an error, so the list reflects what the
            // server kept.
            new LoadMessagesTask(null).execute();
        }
    }
}
