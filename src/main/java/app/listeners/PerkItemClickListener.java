/*
 * Recolors a tapped perk's label on the edit-account screen to show whether the list now marks
 * that perk as checked. It also stores the list's checked positions on the activity as
 * checkedPerks.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.EditAccountActivityDesign1;

public class PerkItemClickListener implements AdapterView.OnItemClickListener {
    private final EditAccountActivityDesign1 design;

    public PerkItemClickListener(EditAccountActivityDesign1 design) {
        this.design = design;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        TextView perkLabel = ((TextView) v.findViewById(R.id.perkLabel));
        int len = design.perksListView.getCount();
        // The positions are read after the click, when the list has already toggled the tapped
        // row, so the color follows the row's new state.
        design.checkedPerks = design.perksListView.getCheckedItemPositions();

        // Only the row at pos is recolored; every other label keeps its current color.
        for (int i = 0; i < len; i++)
            if (i == pos) {
                if (design.checkedPerks.get(i))
                    perkLabel.setTextColor(design.getResources().getColor(R.color.perks_selected_item_text_color));
                else
                    perkLabel.setTextColor(design.getResources().getColor(R.color.perks_default_item_text_color));
            }
    }
}
