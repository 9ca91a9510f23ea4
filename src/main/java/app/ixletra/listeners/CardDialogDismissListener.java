/*
 * Closes the given alert dialog when the view it is attached to is clicked, and does nothing else;
 * the fragment passed to the constructor is accepted but not stored.
 */
package app.ixletra.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.jalvivio.client.android.app.ixletra.activity.CardDetailsActivity;

public class CardDialogDismissListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public CardDialogDismissListener(CardDetailsActivity.ODScreenSlidePageFragment fragment, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
