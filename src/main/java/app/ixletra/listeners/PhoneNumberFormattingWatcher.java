/*
 * Formats the contact phone field into a (555) 123-4567 shape while typing, inserting one
 * separator before the newest character at fixed lengths. Each setText fires this watcher again,
 * so one keystroke can chain several inserts until the length matches no case.
 */
package app.ixletra.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.jalvivio.client.android.app.ixletra.activity.ContactInfoActivity;

public class PhoneNumberFormattingWatcher implements TextWatcher {


    private final ContactInfoActivity activity;

    public PhoneNumberFormattingWatcher(ContactInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String phone = activity.phoneField.getText().toString();
        int length = activity.phoneField.getText().length();

        // Text ending in a separator is left alone, which lets backspace remove a separator
        // without it being added back.
        if (phone.endsWith("-") || phone.endsWith(" ")) {
            return;
        } else {
            if ((length == 1)) {
                if (phone.contains("(")) {
                    return;
                } else {
                    // Typing 5 into an empty field gives (5; a lone ( is left as it is.
                    phone = new StringBuilder(phone).insert(phone.length() - 1, "(").toString();
                    activity.phoneField.setText(phone);
                }
            } else if ((length == 5)) {
                if (phone.contains(")")) {
                    return;
                } else {
                    // (5551 becomes (555)1, and the resulting setText lands in the length-6 case.
                    phone = new StringBuilder(phone).insert(phone.length() - 1, ")").toString();
                    activity.phoneField.setText(phone);
                }

            } else if ((length == 6)) {

                // This case has no guard: (555)1 becomes (555) 1 at length 7, which matches
                // nothing and stops the chain.
                phone = new StringBuilder(phone).insert(phone.length() - 1, " ").toString();
                activity.phoneField.setText(phone);

            } else if ((length == 10)) {
                if (phone.contains("-")) {
                    return;
                }

                // Ten raw digits with no "(" come from a paste or an autofill and get full
                // formatting. The four inserts give "(555) 123-4567".
                if (!phone.contains("(")) {
                    // The inserts run left to right, so each index counts the characters added
                    // before it.
                    StringBuilder builder = new StringBuilder(phone);
                    builder.insert(0, "(");
                    builder.insert(4, ")");
                    builder.insert(5, " ");
                    builder.insert(9, "-");
                    phone = builder.toString();

                    activity.phoneField.setText(phone);
                    // This return also skips the cursor move at the end.
                    return;
                } else {
                    // (555) 1234 becomes (555) 123-4, keeping the dash ahead of the newest digit.
                    phone = new StringBuilder(phone).insert(phone.length() - 1, "-").toString();
                    activity.phoneField.setText(phone);
                }
            } else if ((length == 15)) {
                // Past 14 characters each length-15 or length-18 step adds another dash before the
                // newest digit, e.g. (555) 123-45678 becomes (555) 123-4567-8.
                if (phone.contains("-")) {
                    phone = new StringBuilder(phone).insert(phone.length() - 1, "-").toString();
                    activity.phoneField.setText(phone);
                } else {
                    return;
                }

            } else if ((length == 18)) {
                if (phone.contains("-")) {
                    phone = new StringBuilder(phone).insert(phone.length() - 1, "-").toString();

                    activity.phoneField.setText(phone);
                } else {
                    return;
                }
            } else {
                return;
            }

            // setText replaces the content, so the cursor is moved to the end for the next
            // keystroke.
            activity.phoneField.setSelection(activity.phoneField.getText().length());
        }
    }
}
