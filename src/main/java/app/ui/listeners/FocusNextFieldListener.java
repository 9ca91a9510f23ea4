/*
 * Editor-action listener that moves focus to the sheet's CVV field on the keyboard's Next action
 * and consumes it by returning true. Any other action returns false, so the default editor
 * handling still runs.
 */
package app.ui.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.jalvivio.client.android.app.ixletra.helper.AddNewCardBottomSheet;

public class FocusNextFieldListener implements TextView.OnEditorActionListener {

    public final AddNewCardBottomSheet sheet;

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            sheet.cvvEditText.requestFocus();
            return true;
        }
        return false;
    }

    public FocusNextFieldListener(AddNewCardBottomSheet addNewCardBottomSheet) {
        sheet = addNewCardBottomSheet;

    }

}
