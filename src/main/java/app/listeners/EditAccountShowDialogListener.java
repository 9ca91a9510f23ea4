package app.listeners;

import android.view.View;

import com.jalvivio.client.android.app.activity.EditAccountActivityDesign1;

/**
 * Click handler that shows the edit account dialog the screen already holds.
 */
public class EditAccountShowDialogListener implements View.OnClickListener {

    public final EditAccountActivityDesign1 screen;

    /**
     * Instantiates a new edits the account show dialog listener.
     *
     * @param screen
     *            the screen
     */
    public EditAccountShowDialogListener(EditAccountActivityDesign1 screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.editAccountDialog.show();
    }
}
