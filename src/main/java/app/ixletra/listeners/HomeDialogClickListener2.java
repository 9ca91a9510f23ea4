/*
 * Dismisses a home-screen dialog when its OK button is clicked; clicks on any other id leave it
 * open, and the constructor keeps nothing from the activity.
 */
package app.ixletra.listeners;

import android.app.Dialog;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.ixletra.activity.HomeActivity;
import com.jalvivio.client.android.app.util.DialogClickListner;

public class HomeDialogClickListener2 implements DialogClickListner {

	@Override
	public void onClick(int id, Dialog dlg, String type) {
		if(id == R.id.okButton){
			dlg.dismiss();
		}		
	}

    public HomeDialogClickListener2(HomeActivity activity) {
    }
}
