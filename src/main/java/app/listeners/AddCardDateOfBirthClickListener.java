/*
 * Opens the date-of-birth dialog of an AddCard screen when tapped, first stopping any running
 * background task.
 */
package app.listeners;

import android.view.View;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.AddCard;

public class AddCardDateOfBirthClickListener implements View.OnClickListener {

    public final AddCard card;

    public AddCardDateOfBirthClickListener(AddCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        // The task is cancelled with interruption and its field set to null before the dialog,
        // keyed by the button's own view id, is shown.
        if (card.asyncTask != null) {
            card.asyncTask.cancel(true);
            card.asyncTask = null;
        }
        card.showDialog(R.id.date_of_birth_btn);
    }
}
