/*
 * Shows the balances in an expandable list that is rebuilt from scratch on every successful load.
 * onCreate wires the listeners and starts a RefreshTask with no layout; a pull-down starts one
 * holding the SwipeRefreshLayout so its spinner can be stopped. RefreshTask checks the shared
 * refreshEnabled flag and connectivity on the main thread, fetches the account information in the
 * background, then builds parallel group and child lists. While building, it records the positions
 * of the action rows in public fields, since those rows carry no other marker of their role.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RatingBar;
import android.widget.SimpleExpandableListAdapter;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.api.Expiration;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.listeners.BalanceAlertDismissListener;
import app.listeners.BalanceGroupExpandListener;
import app.listeners.BalanceScrollListener;
import app.listeners.RatingChangeListener;

/**
 * The signed-in member's balances: stored value, points and rewards, each expanding to its
 * expirations. The first row refreshes them, as does pulling the list down from its top; a last
 * row opens the rewards catalogue when that is reachable from the account, and a rate-the-app row
 * (until the member asks not to be asked again) the rating dialog.
 */
public class Balance extends Activity {

    public ExpandableListView expandableListView;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * False while a refresh runs, so a second one is not started.
     */
    public boolean refreshEnabled = true;
    /**
     * Row positions of the refresh, reward-yourself and rate-the-app rows; -1 when the row is not
     * in the list.
     */
    public int refreshGroupPosition = -1;
    public int rewardYourselfGroupPosition = -1;
    public int rateAppGroupPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.balance);
        expandableListView = (ExpandableListView) findViewById(R.id.balance_list);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.balance_swipe_refresh);
        // The listeners get this activity, so they can reach its public fields such as the
        // recorded row positions.
        expandableListView.setOnGroupExpandListener(new BalanceGroupExpandListener(this));
        expandableListView.setOnScrollListener(new BalanceScrollListener(this));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each pull makes a new task, because an AsyncTask can run only once; a pull
                // during a running refresh is cancelled in onPreExecute.
                new RefreshTask(swipeRefreshLayout).execute();
            }
        });
        // The first load has no pull-down spinner to stop, so it passes null.
        new RefreshTask(null).execute();
    }

    /**
     * Loads the account's balances and lists them; an error is shown mapped to its message.
     */
    public class RefreshTask extends AsyncTask<Void, Void, Object> {

        /**
         * The pull-to-refresh layout whose spinner is stopped when the load ends, or null.
         */
        public final SwipeRefreshLayout refreshingLayout;

        public RefreshTask(SwipeRefreshLayout refreshingLayout) {
            this.refreshingLayout = refreshingLayout;
        }

        @Override
        public void onPreExecute() {
            // Cancelling here makes AsyncTask skip onPostExecute and call onCancelled, which stops
            // the spinner of a refused pull-down.
            if (!refreshEnabled) {
                cancel(true);
                return;
            }
            if (!AppUtil.isConnected(Balance.this)) {
                AppUtil.showToast(Balance.this, getString(R.string.not_connected), true);
                cancel(true);
                return;
            }
            // The flag is cleared only after both checks pass, so a refused attempt never leaves
            // refreshing locked off.
            refreshEnabled = false;
        }

        @Override
        public Object doInBackground(Void... params) {
            if (isCancelled()) {
                return null;
            }
            try {
                // Runs off the main thread; a thrown exception is returned as the result so
                // onPostExecute can tell a failure from account data with instanceof.
                return AppUtil.sPxAPI.getAccountInformation(Balance.this);
            } catch (Exception e) {
                return e;
            }
        }

        @Override
        public void onCancelled() {
            // Cancellation only happens in onPreExecute, before refreshEnabled is cleared, so only
            // the spinner needs resetting here.
            if (refreshingLayout != null) {
                refreshingLayout.setRefreshing(false);
            }
        }

        @Override
        public void onPostExecute(Object result) {
            // Re-enabled before the error check, so a failed load still allows the next refresh.
            refreshEnabled = true;
            if (refreshingLayout != null) {
                refreshingLayout.setRefreshing(false);
            }
            if (result instanceof Exception) {
                AppUtil.showToast(Balance.this, AppUtil.mapError(Balance.this, ((Exception) result).getMessage()), false);
                return;
            }
            AccountInformation info = (AccountInformation) result;
            // Groups follow a fixed order: stored value first, then points, then rewards; any part
            // that is null is left out.
            List<com.jalvivio.client.android.api.Balance> balances = new ArrayList<>();
            if (info.getStoredValueBalance() != null) {
                balances.add(info.getStoredValueBalance());
            }
            if (info.getPointBalances() != null) {
                balances.addAll(info.getPointBalances());
            }
            if (info.getRewardBalances() != null) {
                balances.addAll(info.getRewardBalances());
            }

            List<Map<String, String>> groups = new ArrayList<>();
            List<List<Map<String, String>>> children = new ArrayList<>();
            // The refresh row is always group 0. For example, with stored value and two point
            // balances, the balances sit at 1 to 3, reward-yourself at 4 and rate-the-app at 5.
            refreshGroupPosition = groups.size();
            groups.add(row(getString(R.string.balance_refresh), null));
            // Every group gets a child list at the same index, empty for the action rows, because
            // the adapter pairs groups and children by position.
            children.add(Collections.<Map<String, String>>emptyList());
            for (com.jalvivio.client.android.api.Balance balance : balances) {
                groups.add(row(balance.getName(), String.valueOf(balance.getBalance())));
                List<Map<String, String>> expirations = new ArrayList<>();
                if (balance.getExpirations() != null) {
                    for (Expiration expiration : balance.getExpirations()) {
                        // Each child row shows an expiring amount as its title and the expiration
                        // date as its value, both converted with String.valueOf.
                        expirations.add(row(String.valueOf(expiration.getAmount()), String.valueOf(expiration.getExpirationDate())));
                    }
                }
                children.add(expirations);
            }
            // Positions are reset on every rebuild so a row removed since the last load is not
            // reported at a stale index.
            rewardYourselfGroupPosition = -1;
            if (getResources().getBoolean(R.bool.is_rewardyourself_enabled_through_myaccount)) {
                rewardYourselfGroupPosition = groups.size();
                groups.add(row(getString(R.string.reward_yourself_title), null));
                children.add(Collections.<Map<String, String>>emptyList());
            }
            rateAppGroupPosition = -1;
            // The row is shown unless the stored preference is exactly "false"; a missing
            // preference counts as show.
            if (!"false".equals(AppUtil.getStringToPrefs(getApplicationContext(), "shouldShowAlert"))) {
                rateAppGroupPosition = groups.size();
                groups.add(row(getString(R.string.balance_rate_app), null));
                children.add(Collections.<Map<String, String>>emptyList());
            }
            // The keys "title" and "value" fill text1 and text2 of the platform two-line item; a
            // null value leaves the second line blank.
            String[] from = {"title", "value"};
            int[] to = {android.R.id.text1, android.R.id.text2};
            expandableListView.setAdapter(new SimpleExpandableListAdapter(Balance.this,
                    groups, android.R.layout.simple_expandable_list_item_2, from, to,
                    children, android.R.layout.simple_expandable_list_item_2, from, to));
        }

        private Map<String, String> row(String title, String value) {
            Map<String, String> row = new HashMap<>();
            row.put("title", title);
            row.put("value", value);
            return row;
        }
    }

    /** The rate-the-app dialog: a star rating (RatingChangeListener) and a don't-ask-again button. */
    public AlertDialog showRatingDialog() {
        View content = LayoutInflater.from(this).inflate(R.layout.survey_home_rating, null);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(content).create();
        ((RatingBar) content.findViewById(R.id.survey_home_rating_bar)).setOnRatingBarChangeListener(new RatingChangeListener(this, dialog));
        content.findViewById(R.id.survey_home_rating_never).setOnClickListener(new BalanceAlertDismissListener(this, dialog));
        dialog.show();
        return dialog;
    }
}
