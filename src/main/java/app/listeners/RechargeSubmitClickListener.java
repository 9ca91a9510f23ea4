/*
 * Checks the recharge form on click and shows an error toast when fields are missing. Otherwise it
 * starts a RechargeSubmitTask and keeps it on the activity.
 */
package app.listeners;

import android.view.View;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.RechargeActivity;
import com.jalvivio.client.android.app.util.AppUtil;

public class RechargeSubmitClickListener implements View.OnClickListener {

	
	public final RechargeActivity activity;
	

	public RechargeSubmitClickListener(RechargeActivity rechargeActivity) {
		this.activity = rechargeActivity;
	}

	@Override
	public void onClick(View view) {
		if(!RechargeActivity.isFormValid(activity)){
			AppUtil.showToast(activity, activity.getResources().getString(R.string.recharge_missing_field_error),true);
			
		} else if(activity.submitTask==null) {
			activity.submitTask = activity.new RechargeSubmitTask();
			activity.submitTask.execute();
		}

	}

}
