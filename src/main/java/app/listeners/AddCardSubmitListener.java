/*
 * Checks the add-card form before launching the add-card task, and shows a toast instead when the
 * required authentication fields are empty.
 */
package app.listeners;

import android.view.View;

import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.AddCard;
import com.jalvivio.client.android.app.util.AppUtil;

import app.util.TextHelper;

public class AddCardSubmitListener implements View.OnClickListener {
    public final AddCard card;

    public AddCardSubmitListener(AddCard addCard) {
        this.card = addCard;
    }

    @Override
    public void onClick(View v) {
        // The fields are built before the checks, so the same params object feeds whichever branch
        // starts the task.
        GuestAuthenticationFields params = AddCard.buildAuthenticationFields(this.card);
        // When alternate fields exist, a non-empty primary field is enough, and so are a filled
        // second field and a filled third field together. For example, an empty primary with
        // second "A" and third empty fails and shows the more-fields message.
        if (this.card.hasAlternateAuthFields) {
            // Either the primary field or both alternate fields must be filled in
            if (TextHelper.inputLength(this.card.primaryAuthField) > 0) {
                // The started task is stored on the activity so the cancel listener can stop it.
                this.card.addCardTask = this.card.new AddCardTask(params).execute();
            } else if (!(TextHelper.inputLength(this.card.secondAuthField) == 0 || TextHelper.inputLength(this.card.thirdAuthField) == 0)) {
                this.card.addCardTask = this.card.new AddCardTask(params).execute();
            } else {
                AppUtil.showToast(this.card, this.card.getString(R.string.more_auth_fields_required), false);
            }
        } else if (TextHelper.inputLength(this.card.primaryAuthField) > 0) {
            this.card.addCardTask = this.card.new AddCardTask(params).execute();
        } else {
            AppUtil.showToast(this.card, this.card.getString(R.string.valid_edit_text_required), false);
        }
    }
}
