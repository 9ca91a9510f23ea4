/*
 * Closes the survey error screen when its action button is tapped. It first switches the button to
 * its selected background and the title-bar text color as visual feedback.
 */
package app.listeners;

import android.view.View;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.SurveyError;

public class SurveyErrorClickListener implements View.OnClickListener {
    private final SurveyError error;

    public SurveyErrorClickListener(SurveyError error) {
        this.error = error;
    }

    @Override
    public void onClick(View view) {
        error.actionButton
                .setBackgroundResource(R.drawable.button_bg_selected);
        error.actionButton
                .setTextColor(error.getResources()
                        .getColor(R.color.titlebar_background_color1));
        // finish ends this activity and returns the user to the screen below it in the back stack.
        error.finish();
    }
}
