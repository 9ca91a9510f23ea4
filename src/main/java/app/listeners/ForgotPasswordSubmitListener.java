/*
 * Submit handler for the forgot-password form: it copies the field values onto the screen, counts
 * how many visible input fields hold text, and starts a reset request only when exactly one is
 * filled. Card number, username and email are stored on the screen before the count, so the task
 * receives whichever value the user entered. The screen's currentTask field keeps a second request
 * from starting while one is held.
 */
package app.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.ForgotPasswordActivityDesign1;
import com.jalvivio.client.android.app.util.AppUtil;

import app.util.TextHelper;

public class ForgotPasswordSubmitListener implements View.OnClickListener {

    public final ForgotPasswordActivityDesign1 forgotScreen;

    /**
     * Instantiates a new forgot password submit listener.
     *
     * @param forgotPassordScreen
     *            the forgot passord screen
     */
    public ForgotPasswordSubmitListener(
            ForgotPasswordActivityDesign1 forgotPassordScreen) {
        forgotScreen = forgotPassordScreen;
    }

    /**
     * Calls ResetPasswordTask if the information inserted in fields is correct
     *
     * Validates the fields
     *
     */
    @Override
    public void onClick(View v) {
        // Values are captured even when empty; the count further down decides whether the
        // submission goes ahead.
        forgotScreen.cardNumber = TextHelper.getText(forgotScreen.printedCardNumberEditText);
        forgotScreen.username = TextHelper.getText(forgotScreen.usernameEditText);
        // Two email fields can exist; the first with text wins, and if both are empty the screen's
        // email keeps its previous value.
        if (TextHelper.getTextLength(forgotScreen.emailEditText) > 0) {
            forgotScreen.email = TextHelper.getText(forgotScreen.emailEditText);
        } else if (TextHelper.getTextLength(forgotScreen.emailAddressEditText) > 0) {
            forgotScreen.email = TextHelper.getText(forgotScreen.emailAddressEditText);
        }
        ViewGroup formLayout = forgotScreen
                .findViewById(R.id.forgotPasswordLinearLayout);
        int childCount = formLayout.getChildCount();

        // Below for loop is to check if the page has more than 1 input fields
        int filledFieldCount = 0;
        // Only one level of nesting is scanned: each visible LinearLayout child of the form is
        // searched for EditText children with text, so EditTexts placed directly in the form or
        // inside hidden rows are not counted.
        for (int i = 0; i < childCount; i++) {
            View child = formLayout.getChildAt(i);

            if (child instanceof LinearLayout) {
                if (child.getVisibility() == View.VISIBLE) {
                    ViewGroup childLinearLayout = (ViewGroup) child;
                    int count = childLinearLayout.getChildCount();
                    for (int j = 0; j < count; j++) {
                        View grandChild = childLinearLayout.getChildAt(j);

                        if (grandChild instanceof EditText) {
                            if (TextHelper.getTextLength(((EditText) grandChild)) > 0) {
                                filledFieldCount = filledFieldCount + 1;
                            }
                        }
                    }
                }
            }
        }
        // Example: username and email both filled gives a count of 2 and this toast; only the
        // email filled gives 1 and starts the task.
        if (filledFieldCount > 1) {
            AppUtil.showToast(forgotScreen,
                    "Unable to submit your information. Please do not fill in more than one field on this page.", true);
        } else if (filledFieldCount == 1) {
            // currentTask is never cleared in this method, so a later submission runs only if the
            // screen resets it.
            if (forgotScreen.currentTask == null) {
                forgotScreen.currentTask = forgotScreen.new ResetPasswordTask(forgotScreen.username,
                        forgotScreen.cardNumber, forgotScreen.email, null, null)
                        .execute();
            }
        } else {
            // Reached when the count is 0, meaning no visible field has any text.
            AppUtil.showToast(forgotScreen,
                    "Unable to submit your information. Please fill in a maximum of one field on this page.", true);
        }
    }
}
