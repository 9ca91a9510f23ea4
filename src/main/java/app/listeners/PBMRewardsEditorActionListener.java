/*
 * Submits the rewards entry when the keyboard's Done action fires on a non-empty field.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvivio.client.android.app.activity.PBMRewardsActivity;

import app.util.TextHelper;

public class PBMRewardsEditorActionListener implements TextView.OnEditorActionListener {
    public final PBMRewardsActivity activity;

    public PBMRewardsEditorActionListener(PBMRewardsActivity pBMRewardsActivity) {
        this.activity = pBMRewardsActivity;
    }

    @Override
    public boolean onEditorAction(TextView v,int actionId,KeyEvent event){
        boolean handled = false;

        // Both Done and a non-empty field are required. For any other action, or for empty text,
        // false is returned so the framework's default editor handling runs.
        if((actionId == EditorInfo.IME_ACTION_DONE)&&(TextHelper.textLength((EditText) v) > 0)) {
            // The check adapter's position is reset to 0 before the input is submitted.
            this.activity.checkAdapter.resetCheckPosition(0L,true);
            PBMRewardsActivity.submitInput(this.activity);
            handled = true;
        }
        return handled;
    }

}
