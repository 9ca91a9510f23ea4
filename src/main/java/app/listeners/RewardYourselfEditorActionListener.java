/*
 * Runs a rewards search when the keyboard's search action is pressed in RewardYourselfDesign1. It
 * hides the keyboard, reads inputField through TextHelper and calls design.search only while
 * AppUtil reports a connection.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.util.TextHelper;

import com.jalvivio.client.android.app.activity.RewardYourselfDesign1;
import com.jalvivio.client.android.app.util.AppUtil;

public class RewardYourselfEditorActionListener implements TextView.OnEditorActionListener {

    public final RewardYourselfDesign1 design;

    public RewardYourselfEditorActionListener(RewardYourselfDesign1 design) {
        this.design = design;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            AppUtil.hideKeyboard(v, design.getApplicationContext());
            String searchText = TextHelper.getTextValue(design.inputField);
            // When offline, no search runs and this listener shows no message.
            if (AppUtil.isConnected(design)) {
                design.search(searchText);
            }
        }
        // Returning false marks the action as not consumed, so the TextView's default handling
        // still runs for every action id, search included.
        return false;
    }
}
