/*
 * Handles the cancel button of the add-card screen by stopping any pending add-card task and
 * sending the user to the server selection screen.
 */
package app.listeners;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.jalvivio.client.android.app.activity.AddCard;
import com.jalvivio.client.android.app.activity.ServerSelectionActivity;

public class AddCardCancelListener implements View.OnClickListener {
    public final AddCard card;

    public AddCardCancelListener(AddCard addCard) {
        this.card = addCard;
    }

    @Override
    public void onClick(View v) {
        // cancel(true) may interrupt the running task, and the field is then cleared so a later
        // check of addCardTask sees no task in flight. Navigation happens whether or not a task
        // existed.
        AsyncTask task = this.card.addCardTask;
        if (task != null) {
            task.cancel(true);
            this.card.addCardTask = null;
        }
        this.card.startActivity(new Intent(this.card, ServerSelectionActivity.class));
    }
}
