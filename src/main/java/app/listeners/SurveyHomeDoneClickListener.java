/*
 * Done button for SurveyHomeDesign1: saves the current survey's code to preferences under
 * "surveyMessageCode", then finishes the activity.
 */
package app.listeners;

import android.view.View;

import com.jalvivio.client.android.app.activity.SurveyHomeDesign1;
import com.jalvivio.client.android.app.util.AppUtil;

public class SurveyHomeDoneClickListener implements View.OnClickListener {

    public final SurveyHomeDesign1 design;

    public SurveyHomeDoneClickListener(SurveyHomeDesign1 design) {
        this.design = design;
    }

    @Override
    public void onClick(View v) {
        // String.valueOf stores the code as text, so a code of 42 is saved as "42".
        AppUtil.saveStringToPrefs(design.getApplicationContext(), "surveyMessageCode", String.valueOf(design.survey.getCode()));
        design.finish();
    }
}
