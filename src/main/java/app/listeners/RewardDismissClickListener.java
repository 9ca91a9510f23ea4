/*
 * Dismisses RewardYourselfDesign1's rewardDialog and sets the field to null, dropping the
 * activity's reference to the closed dialog.
 */
package app.listeners;

import android.view.View;

import com.jalvivio.client.android.app.activity.RewardYourselfDesign1;

public class RewardDismissClickListener implements View.OnClickListener {
	public final RewardYourselfDesign1 activity;

	public RewardDismissClickListener(RewardYourselfDesign1 activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(View v) {
		activity.rewardDialog.dismiss();
		activity.rewardDialog = null;
	}
}
