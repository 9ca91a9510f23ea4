/*
 * Group click handler for an expandable list that returns true for every click. This tells the
 * list the click is handled, so tapping a group does not expand or collapse it.
 */
package app.ixletra.listeners;

import android.view.View;
import android.widget.ExpandableListView;

import com.jalvivio.client.android.app.ixletra.activity.CateringModifiersExtrasActivity;

public class CateringGroupClickListener implements ExpandableListView.OnGroupClickListener {
    public CateringGroupClickListener(CateringModifiersExtrasActivity activity) {
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        return true;
    }
}
