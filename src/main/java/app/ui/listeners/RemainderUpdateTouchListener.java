/*
 * Touch listener that calls the sheet's remainderCallback.RemainderUpdate once, when the finger
 * lifts.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.jalvivio.client.android.app.ixletra.helper.AddNewCardBottomSheet;

public class RemainderUpdateTouchListener implements View.OnTouchListener {
    public final AddNewCardBottomSheet sheet;

    public RemainderUpdateTouchListener(AddNewCardBottomSheet addNewCardBottomSheet) {
        sheet = addNewCardBottomSheet;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            sheet.remainderCallback.RemainderUpdate();
        }
        // Returning true for every event consumes the whole gesture, so the view's own touch
        // handling, such as clicks and focus, does not run.
        return true;
    }
}
