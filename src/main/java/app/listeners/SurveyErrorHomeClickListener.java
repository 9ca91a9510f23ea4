/*
 * Returns from the survey error screen to the home screen. It first sets the static
 * DrawerActivity.currentPosition to -1, before AppUtil.navigateHomeScreen runs.
 */
package app.listeners;

import android.view.View;

import com.jalvivio.client.android.app.activity.DrawerActivity;
import com.jalvivio.client.android.app.activity.SurveyErrorDesign1;
import com.jalvivio.client.android.app.util.AppUtil;

public class SurveyErrorHomeClickListener implements View.OnClickListener {

    private final SurveyErrorDesign1 design;

    public SurveyErrorHomeClickListener(final SurveyErrorDesign1 design) {
        this.design = design;
    }

    @Override
    public void onClick(View v) {
        DrawerActivity.currentPosition = -1;
        AppUtil.navigateHomeScreen(design);
    }
}
