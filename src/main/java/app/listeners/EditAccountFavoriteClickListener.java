/*
 * Opens the favorite-store picker dialog on the edit-account screen, or shows a toast with the
 * favorite_store_empty text when no dialog exists. It then installs the activity's touch and focus
 * listeners on the favorite store field.
 */
package app.listeners;

import android.view.View;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.EditAccountActivityDesign1;
import com.jalvivio.client.android.app.util.AppUtil;

public class EditAccountFavoriteClickListener implements View.OnClickListener {
    public final EditAccountActivityDesign1 activity;

    public EditAccountFavoriteClickListener(EditAccountActivityDesign1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.favoriteStoreDialog != null) {
            activity.favoriteStoreDialog.show();
        } else {
            AppUtil.showToast(activity, activity.getResources().getString(R.string.favorite_store_empty), true);
        }
        // Both listeners are attached on every click, whether the dialog was shown or the toast
        // was.
        activity.favoriteStoreField.setOnTouchListener(activity.favoriteStoreTouchListener);
        activity.favoriteStoreField.setOnFocusChangeListener(activity.favoriteStoreFocusListener);
    }
}
