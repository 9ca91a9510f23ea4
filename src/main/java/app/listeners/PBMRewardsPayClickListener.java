/*
 * Starts a rewards payment in one of two ways. With a typed amount, it looks up the balance of the
 * point-balance wallet and pays only when the amount fits, otherwise showing an alert. With no
 * amount, it pays the full balance of the first selected reward with a nonzero wallet code. A
 * selected reward with code 0 calls onBackPressed instead.
 */
package app.listeners;

import android.text.TextUtils;
import android.view.View;

import com.jalvivio.client.android.api.AvailableRewards;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.PBMRewardsActivity;

public class PBMRewardsPayClickListener implements View.OnClickListener {
	
	public final PBMRewardsActivity activity;
	
	public PBMRewardsPayClickListener(PBMRewardsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String alternateAmount = activity.amountEditText.getText().toString();
		if(!TextUtils.isEmpty(alternateAmount)){
			// If several rewards match, the last balance is kept; if none match, pointBalance
			// keeps its earlier value.
			for(AvailableRewards reward: activity.rewardsList){
				if(reward.getWalletCode() == activity.getResources().getInteger(R.integer.pbm_pointbalance_wallet_code))
					 activity.pointBalance = String.valueOf(reward.getBalance());
			}
			if(!TextUtils.isEmpty(activity.pointBalance)){
				// Example: typing 50 against a balance of 80 pays 50 from the point wallet, while
				// typing 90 shows the exceeded alert.
				double amount = Double.valueOf(alternateAmount);
				double pointBalance = Double.valueOf(activity.pointBalance);
				if(amount <=pointBalance){
					activity.walletCode=activity.getResources().getInteger(R.integer.pbm_pointbalance_wallet_code);
					activity.amount=amount;
					activity.payTask=activity.new PayTask().execute();
				} else {
					activity.showAlert(activity.getResources().getString(R.string.pbm_reward_pointbalance_exceeded_alert));
				}
			}
		} else {
			for(AvailableRewards reward: activity.rewardsList){
				if(reward.isSelected()){
					
					if(reward.getWalletCode()!=Long.valueOf(0)){
						activity.walletCode=(int)reward.getWalletCode();
						activity.amount = reward.getBalance();
						activity.payTask=activity.new PayTask().execute();
						// Returning here means only one pay task starts per click.
						return;
					} else {
						activity.onBackPressed();
					}
				}
			}
		}
	}

}
