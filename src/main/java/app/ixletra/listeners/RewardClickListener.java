/*
 * When a reward row is tapped, puts that reward's text in the reward field, collapses the reward
 * panel and starts a RewardSearchTask for it, keeping the running task on the activity as
 * rewardTask.
 */
package app.ixletra.listeners;

import android.view.View;

import com.jalvivio.client.android.app.ixletra.activity.RewardActivity;
import com.jalvivio.client.android.app.ixletra.helper.Utils;
import com.jalvivio.client.android.app.ixletra.listeners.RecyclerTouchListener;

public class RewardClickListener implements RecyclerTouchListener.ClickListener {
    private final RewardActivity activity;

    public RewardClickListener(RewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view, int position) {
        // position must index rewardList; the same entry feeds both the field and the task.
        this.activity.rewardText.setText(this.activity.rewardList.get(position));
        Utils.collapse(this.activity.rewardPanel);
        activity.rewardTask = activity.new RewardSearchTask(this.activity.rewardList.get(position)).execute(new String[0]);
    }

    @Override
    public void onLongClick(View view, int position) {

    }
}
