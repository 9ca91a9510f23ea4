/*
 * Closes the survey home alert and records that it should not be shown. A click saves the string
 * "false" under "shouldShowAlert" through AppUtil, then cancels the AlertDialog passed in.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.jalvivio.client.android.app.activity.SurveyHome;
import com.jalvivio.client.android.app.util.AppUtil;

public class SurveyHomeAlertClickListener implements View.OnClickListener {

    private final AlertDialog dialog;
    private final SurveyHome home;

    public SurveyHomeAlertClickListener(final SurveyHome home, final AlertDialog dialog) {
        this.home = home;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AppUtil.saveStringToPrefs(home.getApplicationContext(), "shouldShowAlert", "false");
        dialog.cancel();
    }
}
