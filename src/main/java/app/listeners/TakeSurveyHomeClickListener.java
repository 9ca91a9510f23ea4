/*
 * Leaves the survey list for the home screen when its home control is clicked, using the same two
 * steps as the edit-account home listener.
 */
package app.listeners;

import android.view.View;

import com.jalvivio.client.android.app.activity.DrawerActivity;
import com.jalvivio.client.android.app.activity.TakeSurveyListDesign1;
import com.jalvivio.client.android.app.util.AppUtil;

public class TakeSurveyHomeClickListener implements View.OnClickListener {
    public final TakeSurveyListDesign1 design;

    public TakeSurveyHomeClickListener(TakeSurveyListDesign1 takeSurveyListDesign) {
        this.design = takeSurveyListDesign;
    }

    @Override
    public void onClick(View v) {
        // The static DrawerActivity.currentPosition is set to -1 before navigating, which affects
        // every screen that reads it.
        DrawerActivity.currentPosition = -1;
        AppUtil.navigateHomeScreen(this.design);
    }
}
