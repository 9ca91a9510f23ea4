/*
 * Leaves the survey error screen for the messages screen. The messages button is restyled with the
 * curved background and the high-contrast text color, then MyMessageActivityDesign1 is started and
 * this screen is finished.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.MyMessageActivityDesign1;
import com.jalvivio.client.android.app.activity.SurveyErrorDesign1;

public class SurveyErrorMessageClickListener implements View.OnClickListener {

    private final SurveyErrorDesign1 design;

    public SurveyErrorMessageClickListener(final SurveyErrorDesign1 design) {
        this.design = design;
    }

    @Override
    public void onClick(View v) {
        design.messagesButton.setBackgroundResource(R.drawable.activity_survey_curve_button);
        design.messagesButton.setTextColor(design.getResources().getColor(R.color.high_contrast_color));

        Intent intent = new Intent(design, MyMessageActivityDesign1.class);
        // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing messages screen in the
        // task instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        design.startActivity(intent);
        design.finish();
    }
}
