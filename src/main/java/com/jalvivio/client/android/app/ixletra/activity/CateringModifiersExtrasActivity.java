/*
 * Shows one catering variant's selection groups, all expanded, with their sub-items in an
 * expandable list. AddItemCountToAdapter applies quantity changes to the held item and refreshes
 * the list. Done returns that item and the unchanged child position to the caller.
 */
package com.jalvivio.client.android.app.ixletra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.adapter.CateringModifiersExtrasAdapter;
import com.jalvivio.client.android.app.ixletra.api.model.GroupItems;
import com.jalvivio.client.android.app.ixletra.api.model.SelectionGroup;
import com.jalvivio.client.android.app.ixletra.base.BaseActivity;

import app.ixletra.listeners.CateringGroupClickListener;

/**
 * Extras of one catering variant: each selection group's sub-items with a quantity bar, within the
 * group's maximum; the configured variant goes back to the item screen.
 */
public class CateringModifiersExtrasActivity extends BaseActivity {

    private GroupItems item;
    private int childPosition;
    private CateringModifiersExtrasAdapter extrasAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catering_modifiers_extras);
        // The item is edited in place and sent back whole under the same extra key on Done.
        item = (GroupItems) getIntent().getSerializableExtra("selection_group_items");
        childPosition = getIntent().getIntExtra("ChildPositionArg", 0);
        Store store = (Store) getIntent().getSerializableExtra("store_arg");

        ((TextView) findViewById(R.id.cateringExtrasTitleText)).setText(item.getName());
        ExpandableListView extrasListView = findViewById(R.id.cateringExtrasListView);
        extrasAdapter = new CateringModifiersExtrasAdapter(this, item.getSelectionGroups(), getWidth(), getHeight(), store);
        extrasListView.setAdapter(extrasAdapter);
        extrasListView.setOnGroupClickListener(new CateringGroupClickListener(this));
        // Every group is expanded at start.
        for (int i = 0; i < extrasAdapter.getGroupCount(); i++) {
            extrasListView.expandGroup(i);
        }
        findViewById(R.id.cateringExtrasDoneButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("selection_group_items", item);
                data.putExtra("ChildPositionArg", childPosition);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * Applies a quantity change of a sub-item: an increase is kept only while the group stays
     * within its maximum times the multiplier; a decrease lowers the group's count by the change.
     */
    public void AddItemCountToAdapter(int position, int itemPosition, int itemQuantity, String type, int maxQuantity, int minQuantity) {
        SelectionGroup group = item.getSelectionGroups().get(position);
        String itemQuantityString = String.valueOf(itemQuantity);
        // Any type other than "add", in any case, is treated as a decrease.
        if (type.equalsIgnoreCase("add")) {
            // Sums the stored sub-item quantities, each parsed as a float and rounded, then adds
            // the change in minQuantity. For example, stored 2 and 1 plus a change of 1 gives 4.
            int currentQuantity = 0;
            for (int j = 0; j < group.getSubItems().size(); j++) {
                currentQuantity += Math.round(Float.parseFloat(group.getSubItems().get(j).getQuantity()));
            }
            int maxQuantityCount = currentQuantity + minQuantity;
            // The limit is the group maximum times maxQuantity. With a maximum of "3" and a
            // multiplier of 1, 4 > 3, so the sub-item keeps its old quantity and the count is set
            // to the current sum of 3.
            int maxGroupQuantity = Math.round(Float.parseFloat(group.getMaxQuanity())) * maxQuantity;
            if (maxQuantityCount > maxGroupQuantity) {
                group.setCurrentQuantity(currentQuantity);
            } else {
                group.setCurrentQuantity(maxQuantityCount);
                group.getSubItems().get(itemPosition).setQuantity(itemQuantityString);
            }
        } else {
            group.getSubItems().get(itemPosition).setQuantity(itemQuantityString);
            group.setCurrentQuantity(group.getCurrentQuantity() - minQuantity);
        }
        // Refreshes the rows so quantities and the group count show the result, including a
        // refused increase.
        extrasAdapter.notifyDataSetChanged();
    }
}
