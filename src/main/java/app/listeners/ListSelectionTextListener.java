/*
 * Mirrors a list bottom sheet's selection into a TextView. Each change writes the chosen item's
 * name into the view given at construction; the wheel and the indexes are ignored.
 */
package app.listeners;

import android.widget.TextView;

import com.jalvivio.client.android.app.activity.EditAccountActivityDesign1;
import com.jalvivio.client.android.app.activity.ListBottomSheet;
import com.jalvivio.client.android.app.bottomsheet.WheelView;

public class ListSelectionTextListener implements ListBottomSheet.ListChangeListener {

    private final TextView textView;

    public ListSelectionTextListener(EditAccountActivityDesign1 editAccountActivityDesign1, TextView textView) {
        this.textView = textView;
    }

    @Override
    public void onListChangeListener(WheelView wheelView, int oldIndex, int selected, String name) {
        this.textView.setText(name);
    }
}
