/*
 * Tap handler for the PBM success screen that hands the tap to the activity's showDialog method,
 * which takes no dialog id.
 */
package app.listeners;

import android.view.View;

import com.jalvivio.client.android.app.activity.PBMSuccessActivity;

public class PBMSuccessClickListener implements View.OnClickListener {

    public final PBMSuccessActivity activity;

    public PBMSuccessClickListener(PBMSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDialog();
    }
}
