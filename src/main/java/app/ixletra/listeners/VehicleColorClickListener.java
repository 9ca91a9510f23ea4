/*
 * Marks the tapped vehicle colour as selected by rebuilding the activity's colour list with only
 * that entry flagged transparent, then refreshes the adapter. Tapping the last entry reveals an
 * empty colour-name input for a custom name; tapping any other entry copies that colour's name
 * into the hidden input.
 */
package app.ixletra.listeners;

import android.view.View;

import com.jalvivio.client.android.app.ixletra.activity.VehicleInfoActivity;
import com.jalvivio.client.android.app.ixletra.listeners.RecyclerTouchListener;
import com.jalvivio.client.android.app.ixletra.api.model.VehicleColorObj;

import java.util.ArrayList;

public class VehicleColorClickListener implements RecyclerTouchListener.ClickListener {
    public final VehicleInfoActivity activity;

    public VehicleColorClickListener(VehicleInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view, final int position) {
        try {
            // The current list is copied before being cleared, so it can be refilled in place with
            // new objects built from the copy.
            ArrayList<VehicleColorObj> dummyVehicleColorObjList = new ArrayList<>(activity.vehicleColors);
            activity.vehicleColors.clear();

            if (dummyVehicleColorObjList.size() > 0) {
                for (int i = 0; i < dummyVehicleColorObjList.size(); i++) {
                    try {
                        VehicleColorObj value = dummyVehicleColorObjList.get(i);
                        VehicleColorObj color = new VehicleColorObj();
                        color.setColorName(value.getColorName());
                        color.setColorCode(value.getColorCode());
                        // Only the item at the tapped position gets the transparent flag; with 4
                        // colours and position 1, items 0, 2 and 3 get false.
                        if (i == position) {
                            color.setIsBackgroundTransparent(true);
                        } else {
                            color.setIsBackgroundTransparent(false);
                        }
                        activity.vehicleColors.add(color);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The last entry acts as the custom option. The input is shown, emptied and
                // focused only if it was hidden, so a second tap keeps what was typed.
                if (position == dummyVehicleColorObjList.size() - 1) {
                    if (activity.colorNameInput.getVisibility() == View.GONE) {
                        activity.colorNameInput.setVisibility(View.VISIBLE);
                        activity.colorNameInput.getText().clear();
                        activity.colorNameInput.requestFocus();
                    }
                } else {
                    String vehicleColor = dummyVehicleColorObjList.get(position).getColorName();
                    activity.colorNameInput.setVisibility(View.GONE);
                    activity.colorNameInput.setText(vehicleColor);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter is notified even after a caught exception, so the list redraws with whatever
        // entries were added.
        activity.colorAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLongClick(View view, int position) {
        // No Implementation Needed
    }
}
