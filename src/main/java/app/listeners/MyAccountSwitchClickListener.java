/*
 * Starts the SwitchNewDesign1 screen from the account screen when the bound view is clicked. It
 * uses a plain intent with no extras or flags, unlike the reorder-to-front launches used in other
 * listeners.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.jalvivio.client.android.app.activity.MyAccountActivityDesign1;
import com.jalvivio.client.android.app.activity.SwitchNewDesign1;

public class MyAccountSwitchClickListener implements View.OnClickListener {
    public final MyAccountActivityDesign1 activity;


    public MyAccountSwitchClickListener(MyAccountActivityDesign1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SwitchNewDesign1.class));
    }
}
