package app.listeners;

import android.view.View;

import com.jalvivio.client.android.app.activity.SignUpActivityDesign1;

/**
 * Click handler that shows the state dialog the screen already holds.
 */
public class SignUpShowDialogListener implements View.OnClickListener {

    public final SignUpActivityDesign1 screen;

    /**
     * Instantiates a new sign up show dialog listener.
     *
     * @param screen
     *            the screen
     */
    public SignUpShowDialogListener(SignUpActivityDesign1 screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.stateDialog.show();
    }
}
