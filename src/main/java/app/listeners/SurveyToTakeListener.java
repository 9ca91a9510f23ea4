/*
 * Handler on the survey home screen that records the survey message code in preferences and opens
 * the survey list, passing the survey details, message and screen name as extras.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.jalvivio.client.android.app.activity.SurveyHomeDesign1;
import com.jalvivio.client.android.app.activity.TakeSurveyListDesign1;
import com.jalvivio.client.android.app.util.AppUtil;

public class SurveyToTakeListener implements View.OnClickListener {

    public final SurveyHomeDesign1 screen;

    /**
     * Instantiates a new survey to take listener.
     *
     * @param screen
     *            the screen
     */
    public SurveyToTakeListener(SurveyHomeDesign1 screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        // The code is saved before the list opens, under the key SurveyHomeNavListener also
        // writes, so either path leaves the latest code stored.
        AppUtil.saveStringToPrefs(screen.getApplicationContext(), "surveyMessageCode",
                String.valueOf(screen.surveyMessage.getCode()));
        Intent intent = new Intent(screen, TakeSurveyListDesign1.class);
        // The extras go under the keys surveyDetails, surveyMessage and screen; the receiving
        // screen has to read the same names.
        intent.putExtra("surveyDetails", screen.surveyDetails);
        intent.putExtra("surveyMessage", screen.surveyMessage);
        intent.putExtra("screen", screen.screenName);
        screen.startActivity(intent);
    }

}
