/*
 * Shows the bottom sheet dialog passed in at construction each time a bound view is clicked, so
 * every click reuses the same dialog instance.
 */
package app.listeners;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalvivio.client.android.app.activity.EditAccountActivityDesign1;

public class BottomSheetShowListener implements View.OnClickListener {

    private final BottomSheetDialog dialog;

    public BottomSheetShowListener(EditAccountActivityDesign1 design, BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.show();
    }
}
