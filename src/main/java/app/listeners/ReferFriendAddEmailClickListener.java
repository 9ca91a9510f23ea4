/*
 * Add-button handler of the refer-a-friend email dialog. It hides any earlier duplicate warning,
 * trims the typed address and then branches. Empty input and invalid addresses each show a toast,
 * and an address already in the saved "emails" set shows the duplicate warning. A new valid
 * address is added, the field is cleared and the dialog is dismissed.
 */
package app.listeners;

import android.view.View;

import app.util.TextHelper;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.ReferFriendActivityDesign1;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.Set;

public class ReferFriendAddEmailClickListener implements View.OnClickListener {

    public final ReferFriendActivityDesign1 activity;

    public ReferFriendAddEmailClickListener(ReferFriendActivityDesign1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The null default means no set has been saved yet, which the duplicate test below treats
        // as no duplicates.
        Set<String> emailsSet = ReferFriendActivityDesign1.sharedPreferences.getStringSet("emails", null);
        String emailsString = "" + emailsSet;
        // Hiding the warning first means it shows again only if this attempt is also a duplicate.
        if (this.activity.duplicateEmailWarning.getVisibility() == View.VISIBLE) {
            this.activity.duplicateEmailWarning.setVisibility(View.GONE);
        }
        String email = TextHelper.getTrimmedText(this.activity.emailField);

        if (email.length() > 0) {
            boolean isValidEmail = this.activity.isValidEmail(email);
            if (isValidEmail) {
                // Matching uses the trimmed text as typed, so the same address in different letter
                // case is not flagged.
                boolean isDuplicateEmail = emailsSet != null && emailsSet.contains(email);
                if (isDuplicateEmail) {
                    this.activity.duplicateEmailWarning.setVisibility(View.VISIBLE);
                } else { // new email
                    this.activity.addEmail(email);
                    this.activity.emailField.setText("");
                    this.activity.addEmailDialog.dismiss();
                }

            } else {
                AppUtil.showToast(this.activity, activity.getResources().getString(R.string.email_validation_text), false);
            }
        } else {
            AppUtil.showToast(this.activity, activity.getResources().getString(R.string.add_now_provide), true);
        }
    }
}
