/*
 * Reacts to a state picked on a ListBottomSheet wheel in the edit-account screen. It shows the
 * state in stateText and, when the is_favoritestore_based_state_enabled flag is on, reloads the
 * favorite-store list for that state.
 */
package app.listeners;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.EditAccountActivityDesign1;
import com.jalvivio.client.android.app.activity.ListBottomSheet;
import com.jalvivio.client.android.app.bottomsheet.WheelView;

public class EditAccountStateListener implements ListBottomSheet.ListChangeListener {

    private final EditAccountActivityDesign1 design;

    public EditAccountStateListener(final EditAccountActivityDesign1 design) {
        this.design = design;
    }

    @Override
    public void onListChangeListener(WheelView wheelView, int oldIndex, int newIndex, String value) {
        if (design.getResources().getBoolean(R.bool.is_favoritestore_based_state_enabled)) {
            // A null or empty pick clears favoriteStores and refreshes the list at once instead of
            // starting a lookup.
            if ((value != null) && (!value.equals(""))) {
                // The started task is kept in the screen's storesTask field.
                design.storesTask = design.new StoresForStateTask(value).execute();
            } else {
                design.favoriteStores = null;
                design.refreshFavoriteStores();
            }
        }
        design.stateText.setText(value);
    }
}
