/*
 * Bottom-sheet list callback for the sign-up screen that shows the selected state name in the
 * screen's state text view.
 */
package app.listeners;

import com.jalvivio.client.android.app.activity.ListBottomSheet;
import com.jalvivio.client.android.app.activity.SignUpActivityDesign1;
import com.jalvivio.client.android.app.bottomsheet.WheelView;

public class SignUpListChangeListener implements ListBottomSheet.ListChangeListener {

    public final SignUpActivityDesign1 screen;

    /**
     * Instantiates a new sign up list change listener.
     *
     * @param screen
     *            the screen
     */
    public SignUpListChangeListener(SignUpActivityDesign1 screen) {
        this.screen = screen;
    }

    @Override
    public void onListChangeListener(WheelView wheel, int oldIndex, int newIndex, String state) {

        // The wheel and both indexes are ignored; the text is overwritten on each change, so it
        // always shows the latest choice.
        screen.stateTextView.setText(state);

    }

}
