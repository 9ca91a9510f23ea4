/*
 * Enables the target button only while the watched text has at least one character that is not
 * whitespace. The dialog handler passed in is not kept.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import com.jalvivio.client.android.app.activity.ReferFriendDialogHandler;

public class SaveButtonEnableTextWatcher implements TextWatcher {
    public final Button targetButton;

    public SaveButtonEnableTextWatcher(ReferFriendDialogHandler active, Button sendButton) {
        this.targetButton = sendButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimming first means text of only spaces, such as "   ", has length 0 and leaves the
        // button disabled.
        if ((s.toString().trim()).length() > 0 ) {
            targetButton.setEnabled(true);
        }else{
            targetButton.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
