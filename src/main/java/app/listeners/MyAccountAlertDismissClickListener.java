/*
 * Closes the account screen's alert dialog and saves "false" under the shouldShowAlert preference
 * through the application context. The stored value then reflects that the alert was dismissed.
 */
package app.listeners;

import android.view.View;

import com.jalvivio.client.android.app.activity.MyAccountActivityDesign1;
import com.jalvivio.client.android.app.util.AppUtil;

public class MyAccountAlertDismissClickListener implements View.OnClickListener {
    public final MyAccountActivityDesign1 activity;

    public MyAccountAlertDismissClickListener(MyAccountActivityDesign1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppUtil.saveStringToPrefs(activity.getApplicationContext(), "shouldShowAlert", "false");
        activity.alertDialog.dismiss();
    }
}
