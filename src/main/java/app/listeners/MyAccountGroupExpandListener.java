/*
 * Turns two groups of the My Account expandable list into action entries. Expanding the recharge
 * group collapses it and, if recharge is enabled, starts a recharge task. Expanding the rewards
 * group collapses it and, if enabled, opens the reward screen. A position below zero marks a group
 * as absent, so its branch is skipped.
 */
package app.listeners;

import android.content.Intent;
import android.widget.ExpandableListView;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.MyAccountActivityDesign1;
import com.jalvivio.client.android.app.activity.RewardYourselfDesign1;

public class MyAccountGroupExpandListener implements ExpandableListView.OnGroupExpandListener {

    public final MyAccountActivityDesign1 activity;

    public MyAccountGroupExpandListener(MyAccountActivityDesign1 activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // The >= 0 check keeps a -1 position for an absent group from matching any expanded index.
        if (this.activity.rechargeGroupPosition >= 0 && groupPosition == this.activity.rechargeGroupPosition) {
            // Collapses the recharge group at its own position.
            this.activity.groupList.collapseGroup(this.activity.rechargeGroupPosition);
            if (this.activity.getResources().getBoolean(R.bool.is_recharge_enabled)) {
                //Recharge
                this.activity.new RechargeTask().execute();
            }
        }
        if (this.activity.rewardsGroupPosition >= 0 && groupPosition == this.activity.rewardsGroupPosition) {
            // Collapsing right away keeps the group from staying open, so the next tap expands it
            // again and fires this listener.
            this.activity.groupList.collapseGroup(this.activity.rewardsGroupPosition);
            if (this.activity.getResources().getBoolean(R.bool.is_rewardyourself_enabled_through_myaccount)) {
                //Reward yourself
                this.activity.startActivity(new Intent(activity, RewardYourselfDesign1.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
            }
        }
    }
}
