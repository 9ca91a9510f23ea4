/*
 * Treats three group rows of the balance screen's expandable list as action buttons. Expanding the
 * refresh, reward-yourself or rate-app row collapses it again and then runs the matching action.
 * Each row is matched against a position field held on the Balance activity.
 */
package app.listeners;

import android.content.Intent;
import android.widget.ExpandableListView;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.Balance;
import com.jalvivio.client.android.app.activity.RewardYourself;

public class BalanceGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    public final Balance balance;

    public BalanceGroupExpandListener(Balance balance) {
        this.balance = balance;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // The >= 0 test keeps a negative stored position from ever matching a real group index.
        if (balance.refreshGroupPosition >= 0 && groupPosition == balance.refreshGroupPosition) {
            // Collapses the refresh row itself, wherever it sits in the list.
            balance.expandableListView.collapseGroup(balance.refreshGroupPosition);
            // When refreshEnabled is false, the row only collapses and no RefreshTask starts.
            if (balance.refreshEnabled) {
                balance.new RefreshTask(null).execute();
            }
        }
        if (balance.rewardYourselfGroupPosition >= 0 && groupPosition == balance.rewardYourselfGroupPosition) {
            balance.expandableListView.collapseGroup(balance.rewardYourselfGroupPosition);
            // Navigation depends on a boolean resource, and FLAG_ACTIVITY_REORDER_TO_FRONT brings
            // an existing RewardYourself instance forward instead of stacking another.
            if (balance.getResources().getBoolean(R.bool.is_rewardyourself_enabled_through_myaccount)) {
                balance.startActivity(new Intent(balance, RewardYourself.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
            }
        }
        if (balance.rateAppGroupPosition >= 0 && groupPosition == balance.rateAppGroupPosition) {
            balance.expandableListView.collapseGroup(balance.rateAppGroupPosition);
            balance.showRatingDialog();
        }
    }
}
