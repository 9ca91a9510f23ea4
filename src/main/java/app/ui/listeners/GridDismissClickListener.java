/*
 * Click listener that dismisses the dialog held in the static GridBottomSheet.bottomSheetDialog
 * field, whichever view was clicked.
 */
package app.ui.listeners;

import android.view.View;

import com.jalvivio.client.android.app.ixletra.helper.GridBottomSheet;

public class GridDismissClickListener implements View.OnClickListener {
    public GridDismissClickListener(GridBottomSheet gridBottomSheet) {
    }

    @Override
    public void onClick(View v) {
        GridBottomSheet.bottomSheetDialog.dismiss();
    }
}
