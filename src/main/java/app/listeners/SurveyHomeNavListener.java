/*
 * Home button handler on the survey screen that clears the drawer selection, navigates home, and
 * saves the current survey message code to preferences.
 */
package app.listeners;

import android.view.View;

import com.jalvivio.client.android.app.activity.DrawerActivity;
import com.jalvivio.client.android.app.activity.SurveyHomeDesign1;
import com.jalvivio.client.android.app.util.AppUtil;

public class SurveyHomeNavListener implements View.OnClickListener {

    public final SurveyHomeDesign1 screen;

    /**
     * Instantiates a new survey home nav listener.
     *
     * @param screen
     *            the screen
     */
    public SurveyHomeNavListener(SurveyHomeDesign1 screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        // Clear the drawer's current selection
        DrawerActivity.currentPosition = -1;
        AppUtil.navigateHomeScreen(screen);
        // Stored as a string under surveyMessageCode, the same key SurveyToTakeListener writes;
        // surveyMessage must be non-null or the click throws.
        AppUtil.saveStringToPrefs(screen.getApplicationContext(), "surveyMessageCode",
                String.valueOf(screen.surveyMessage.getCode()));
    }

}
