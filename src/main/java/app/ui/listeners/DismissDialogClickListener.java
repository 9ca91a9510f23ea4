/*
 * Click listener that dismisses whatever dialog the static AddNewCardBottomSheet.bottomSheetDialog
 * field currently holds.
 */
package app.ui.listeners;

import android.view.View;

import com.jalvivio.client.android.app.ixletra.helper.AddNewCardBottomSheet;

public class DismissDialogClickListener implements View.OnClickListener {
    public DismissDialogClickListener(AddNewCardBottomSheet addNewCardBottomSheet) {
    }

    @Override
    public void onClick(View v) {
        AddNewCardBottomSheet.bottomSheetDialog.dismiss();
    }
}
