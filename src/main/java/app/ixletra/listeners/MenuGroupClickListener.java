/*
 * Consumes every group click by returning true, so tapping a group header never triggers the
 * list's default expand or collapse.
 */
package app.ixletra.listeners;

import android.view.View;
import android.widget.ExpandableListView;

import com.jalvivio.client.android.app.ixletra.activity.MenuItemsActivity;

public class MenuGroupClickListener implements ExpandableListView.OnGroupClickListener {


    public MenuGroupClickListener(MenuItemsActivity menuItemsActivity) {
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
