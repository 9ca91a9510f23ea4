/*
 * Keeps a button enabled only while the watched text contains something other than whitespace.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import com.jalvivio.client.android.app.activity.ReferFriend;

public class ButtonEnableTextWatcher implements TextWatcher {
    public final Button button;

    public ButtonEnableTextWatcher(ReferFriend.ReferFriendDialog referFriendDialog, Button targetButton) {
        this.button = targetButton;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimming makes spaces-only input count as empty: "  " disables the button and " a "
        // enables it. The check runs on every change, so deleting the last character disables the
        // button again.
        if (s.toString().trim().length() > 0) {
            this.button.setEnabled(true);
        } else {
            this.button.setEnabled(false);
        }
    }
}
