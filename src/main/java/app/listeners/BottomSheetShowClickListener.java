/*
 * Click handler that shows the BottomSheetDialog it was built with each time the attached view is
 * clicked, keeping that dialog in a final field.
 */
package app.listeners;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalvivio.client.android.app.activity.SignUpActivityDesign1;

public class BottomSheetShowClickListener implements View.OnClickListener {

    public final BottomSheetDialog dialog;

    public BottomSheetShowClickListener(SignUpActivityDesign1 design, BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.show();
    }
}
