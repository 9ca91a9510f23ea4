/*
 * List change callback that writes the selected state name into a given text view; the screen
 * passed to the constructor is not stored.
 */
package app.listeners;

import android.widget.TextView;

import com.jalvivio.client.android.app.activity.ListBottomSheet;
import com.jalvivio.client.android.app.activity.SignUpActivityDesign1;
import com.jalvivio.client.android.app.bottomsheet.WheelView;

public class StateWheelListener implements ListBottomSheet.ListChangeListener {
    /**
     * The view that receives the state name, fixed at construction.
     */
    public final TextView textView;

    /**
     * Instantiates a new state wheel listener.
     *
     * @param screen
     *            the screen
     * @param textView
     *            the text view
     */
    public StateWheelListener(SignUpActivityDesign1 screen, TextView textView) {
        this.textView = textView;
    }

    @Override
    public void onListChangeListener(WheelView wheel, int oldIndex, int newIndex, String state) {

        String message = String.format("Selected state changed ! %02d.%02d.%s",
                oldIndex, newIndex, state);

        message = String.valueOf(newIndex);
        // Shows the state string exactly as the sheet passes it, whatever the indexes are.
        textView.setText(state);
    }

}
