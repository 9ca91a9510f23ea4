/*
 * Closes the given alert dialog when the view it is set on is clicked and does nothing more; the
 * fragment passed to the constructor is ignored.
 */
package app.ixletra.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.jalvivio.client.android.app.ixletra.activity.CardDetailsActivity;

public class CardScreenDialogDismissListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public CardScreenDialogDismissListener(CardDetailsActivity.ScreenSlidePageFragment fragment, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
