package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import com.jalvivio.client.android.app.activity.ReferFriend;

/**
 * The referral dialog passed to the constructor is not kept; only the button is stored.
 */
public class ButtonEnableTextWatcher implements TextWatcher {
    public final Button button;

    public ButtonEnableTextWatcher(ReferFriend.ReferFriendDialog referFriendDialog, Button button2) {
        this.button = button2;
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void onTextChanged(CharSequence str, int arg1, int arg2, int arg3) {
        // Text made only of whitespace counts as empty and leaves the button disabled.
        if (str.toString().trim().length() > 0) {
            this.button.setEnabled(true);
        } else {
            this.button.setEnabled(false);
        }
    }
}
