/*
 * Fills the shown rewards and a list of distinct reward names from the account information passed
 * in the intent. The rewards go in an expandable list and the names in a panel that the search
 * text toggles. Taps on a name go to RewardClickListener. RewardSearchTask reloads the account in
 * the background, keeps balances whose name matches case-insensitively, and replaces the shown
 * list on the main thread. onDestroy cancels whatever task rewardTask holds.
 */
package com.jalvivio.client.android.app.ixletra.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.api.Balance;
import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.adapter.CardNumberRecyclerAdapter;
import com.jalvivio.client.android.app.ixletra.adapter.RewardListAdapter;
import com.jalvivio.client.android.app.ixletra.base.BaseActivity;
import com.jalvivio.client.android.app.ixletra.listeners.RecyclerTouchListener;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import app.ixletra.listeners.RewardClickListener;

/**
 * The member's rewards: their balances, and a panel of reward names; choosing a name looks the
 * account up again and shows the rewards of that name.
 */
public class RewardActivity extends BaseActivity {

    /**
     * Distinct names in first-seen order; contains compares exactly, so "Gold" and "gold" stay two
     * entries.
     */
    public List<String> rewardList = new ArrayList<>();
    public TextView rewardText;
    public View rewardPanel;
    /**
     * Assigned outside this class; onDestroy cancels the task it holds, if any.
     */
    public AsyncTask<String, Void, List<Balance>> rewardTask;

    /**
     * The adapter's own list; it is cleared and refilled in place, so the adapter keeps seeing the
     * same object.
     */
    private final List<Balance> shownRewards = new ArrayList<>();
    private RewardListAdapter rewardAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        rewardText = findViewById(R.id.rewardSearchText);
        rewardPanel = findViewById(R.id.rewardPanel);

        AccountInformation accountInformation = (AccountInformation) getIntent().getSerializableExtra("AccountInformationArg");
        // Without the extra or its balances, both lists stay empty.
        if (accountInformation != null && accountInformation.getRewardBalances() != null) {
            shownRewards.addAll(accountInformation.getRewardBalances());
            for (Balance balance : accountInformation.getRewardBalances()) {
                if (!rewardList.contains(balance.getName())) {
                    rewardList.add(balance.getName());
                }
            }
        }
        ExpandableListView rewardsListView = findViewById(R.id.rewardListView);
        // The sizes are 3.7% and 2% of getWidth(), truncated: a width of 1080 gives 39 and 21.
        rewardAdapter = new RewardListAdapter(this, shownRewards, (int) (getWidth() * 0.037), (int) (getWidth() * 0.02));
        rewardsListView.setAdapter(rewardAdapter);

        RecyclerView namesRecyclerView = findViewById(R.id.rewardNamesRecyclerView);
        namesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        namesRecyclerView.setAdapter(new CardNumberRecyclerAdapter(this, rewardList));
        namesRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, namesRecyclerView, new RewardClickListener(this)));
        rewardText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the names panel; anything not VISIBLE, INVISIBLE included,
                // becomes VISIBLE.
                rewardPanel.setVisibility(rewardPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (rewardTask != null) {
            // cancel(true) may interrupt doInBackground, and a cancelled AsyncTask skips
            // onPostExecute, so the adapter of a destroyed activity is not touched.
            rewardTask.cancel(true);
        }
        super.onDestroy();
    }

    /** Loads the account's current rewards and keeps those with the given name. */
    public class RewardSearchTask extends AsyncTask<String, Void, List<Balance>> {
        private final String rewardName;

        public RewardSearchTask(String rewardName) {
            this.rewardName = rewardName;
        }

        @Override
        protected List<Balance> doInBackground(String... params) {
            List<Balance> found = new ArrayList<>();
            try {
                // Fetched fresh from the loyalty API off the main thread, not taken from the
                // intent.
                AccountInformation accountInformation = AppUtil.sPxAPI.getAccountInformation(getApplicationContext());
                for (Balance balance : accountInformation.getRewardBalances()) {
                    // Case-insensitive, unlike the exact de-duplication of rewardList.
                    if (rewardName.equalsIgnoreCase(balance.getName())) {
                        found.add(balance);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including a null account or balance list, returns null, which
                // onPostExecute tells apart from an empty match.
                return null;
            }
            return found;
        }

        @Override
        protected void onPostExecute(List<Balance> found) {
            // Cleared first in both cases, so a failure shows the error toast over an empty list.
            shownRewards.clear();
            if (found == null) {
                AppUtil.showToast(RewardActivity.this, getString(R.string.error), false);
                found = new ArrayList<>();
            }
            shownRewards.addAll(found);
            rewardAdapter.notifyDataSetChanged();
        }
    }
}
