/*
 * Tap handler for the edit-account screen that shows the activity's prebuilt edit-account dialog
 * along with a short "clicked" toast.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.jalvivio.client.android.app.activity.EditAccountActivityDesign1;

public class EditAccountClickListener implements View.OnClickListener {
    public final EditAccountActivityDesign1 activity;

    public EditAccountClickListener(EditAccountActivityDesign1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The dialog has to exist on the activity before any tap, since this listener only shows
        // it.
        activity.editAccountDialog.show();
        Toast.makeText(activity.getApplicationContext(), "clicked", Toast.LENGTH_SHORT).show();
    }
}
