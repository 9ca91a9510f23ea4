/*
 * Opens the anniversary-date dialog of an AddCard screen when tapped, first stopping any running
 * background task.
 */
package app.listeners;

import android.view.View;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.AddCard;

public class AddCardAnniversaryClickListener implements View.OnClickListener {

    public final AddCard card;

    public AddCardAnniversaryClickListener(AddCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        // Clearing the field after cancelling leaves the screen with no task reference while the
        // date dialog is open.
        if (card.asyncTask != null) {
            card.asyncTask.cancel(true);
            card.asyncTask = null;
        }
        card.showDialog(R.id.anniversaryDate);
    }
}
