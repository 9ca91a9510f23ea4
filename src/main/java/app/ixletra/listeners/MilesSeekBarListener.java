/*
 * Turns the distance seek bar's progress into a mile count, stores that count on the new-order
 * screen and shows the selected range in a label. Only progress changes matter; starting and
 * stopping a drag do nothing.
 */
package app.ixletra.listeners;

import android.widget.TextView;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.activity.NewOrderActivity;

import app.util.TextHelper;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class MilesSeekBarListener implements DiscreteSeekBar.OnProgressChangeListener {
    private final NewOrderActivity orderActivity;
    private final TextView selectedLabel;

    public MilesSeekBarListener(NewOrderActivity orderActivity, TextView selectedLabel) {
        this.orderActivity = orderActivity;
        this.selectedLabel = selectedLabel;
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {

        // progress is a percentage of the maximum distance
        int effectiveValue = (int)((value / 100.0f) *
                (this.orderActivity.maxMiles));

        // The float product is cast to int, which truncates: progress 37 with maxMiles 50 gives
        // 18.5, stored as 18 in both the max distance and selectedMiles.
        this.orderActivity.setMaxDistance(String.valueOf(effectiveValue));
        this.orderActivity.selectedMiles = String.valueOf(effectiveValue);

        // The label joins the minimum from an integer resource with the new value, so a minimum of
        // 5 and a value of 18 reads "(Selected 5 - 18 miles)".
        this.selectedLabel.setText(
                TextHelper.newBuilder("(Selected ")
                        .append(this.orderActivity.getResources().getInteger(R.integer.new_order_filter_alert_minimum_miles_value)).append(" - ")
                        .append(String.valueOf(effectiveValue))
                        .append(" miles)").toString()

        );
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

    }
}
