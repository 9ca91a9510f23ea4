/*
 * Closes the reward screen's current dialog on click, then sets rewardDialog to null so the screen
 * drops its reference once the dialog is gone.
 */
package app.listeners;

import android.view.View;

import com.jalvivio.client.android.app.activity.RewardYourselfDesign1;

public class RewardDialogDismissListener implements View.OnClickListener {
    private final RewardYourselfDesign1 rewardScreen;

    public RewardDialogDismissListener(RewardYourselfDesign1 rewardYourselfDesign1) {
        this.rewardScreen = rewardYourselfDesign1;
    }

    @Override
    public void onClick(View view) {
        this.rewardScreen.rewardDialog.dismiss();
        this.rewardScreen.rewardDialog = null;
    }
}
