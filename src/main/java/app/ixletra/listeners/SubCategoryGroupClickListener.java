/*
 * Consumes every group click on an expandable list by returning true, so tapping a group neither
 * expands nor collapses it; the activity argument is ignored.
 */
package app.ixletra.listeners;

import android.view.View;
import android.widget.ExpandableListView;

import com.jalvivio.client.android.app.ixletra.activity.SubCategoryActivity;

public class SubCategoryGroupClickListener implements ExpandableListView.OnGroupClickListener {
    public SubCategoryGroupClickListener(SubCategoryActivity activity) {
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        return true;
    }
}
