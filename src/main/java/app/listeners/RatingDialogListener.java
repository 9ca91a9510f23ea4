/*
 * Rating bar handler in a survey dialog that sends low ratings to one follow-up dialog and high
 * ratings to the app-rating dialog, then closes the original dialog.
 */
package app.listeners;

import android.app.AlertDialog;
import android.widget.RatingBar;

import com.jalvivio.client.android.app.activity.AppRater;
import com.jalvivio.client.android.app.activity.SurveyHome;
import com.jalvivio.client.android.app.util.AppUtil;

public class RatingDialogListener implements RatingBar.OnRatingBarChangeListener {
    public final SurveyHome home;
    public final AlertDialog alertDialog;

    /**
     * Instantiates a new rating dialog listener.
     *
     * @param home
     *            the home
     * @param alertDialog
     *            the alert dialog
     */
    public RatingDialogListener(SurveyHome home,
            AlertDialog alertDialog) {
        this.home = home;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating,
            boolean fromUser) {
        // The rating is rounded first: 3.4 rounds to 3 and takes the AppUtil branch, while 3.5
        // rounds to 4 and goes to AppRater.
        if (Math.round(rating) <= 3) {
            AppUtil.rateAlertDialog(home);
        } else {
            AppRater.showRateDialog(home);
        }
        // fromUser is not checked, so a rating changed from code also triggers the follow-up
        // dialog and this dismissal.
        alertDialog.dismiss();
    }

}
