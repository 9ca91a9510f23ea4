/*
 * Sends the user from the rewards screen back to the home screen, setting
 * DrawerActivity.currentPosition to -1 before AppUtil navigates.
 */
package app.listeners;

import android.view.View;

import com.jalvivio.client.android.app.activity.DrawerActivity;
import com.jalvivio.client.android.app.activity.PBMRewardsActivity;
import com.jalvivio.client.android.app.util.AppUtil;

public class PBMRewardsHomeClickListener implements View.OnClickListener {

	public final PBMRewardsActivity activity;
	

	public PBMRewardsHomeClickListener(PBMRewardsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DrawerActivity.currentPosition = -1;
		AppUtil.navigateHomeScreen(activity);
	}

}
