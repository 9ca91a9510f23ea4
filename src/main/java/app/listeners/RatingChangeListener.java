/*
 * Routes a star rating from the balance screen's rating dialog. Math.round gives whole stars, so
 * 3.4 becomes 3 and opens AppUtil's rating alert, while 3.5 becomes 4 and opens AppRater's dialog.
 * The rating dialog is then dismissed.
 */
package app.listeners;

import android.app.AlertDialog;
import android.widget.RatingBar;

import com.jalvivio.client.android.app.activity.AppRater;
import com.jalvivio.client.android.app.activity.Balance;
import com.jalvivio.client.android.app.util.AppUtil;

public class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    public final Balance balance;
    public final AlertDialog dialog;

    public RatingChangeListener(Balance balance, AlertDialog dialog) {
        this.balance = balance;
        this.dialog = dialog;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        int rate = Math.round(rating);
        if (rate <= 3) {
            AppUtil.rateAlertDialog(balance);
        } else {
            AppRater.showRateDialog(balance);
        }
        dialog.dismiss();
    }
}
