/*
 * Returns true for every group click on an expandable list, consuming it so tapping a group header
 * does not expand or collapse it; the activity argument is unused.
 */
package app.ixletra.listeners;

import android.view.View;
import android.widget.ExpandableListView;

import com.jalvivio.client.android.app.ixletra.activity.MayWeSuggestActivity;

public class MayWeSuggestGroupClickListener implements ExpandableListView.OnGroupClickListener {
    public MayWeSuggestGroupClickListener(MayWeSuggestActivity activity) {
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        return true;
    }
}
