/*
 * Opens a list picker for the country on the reward screen, passing the country view and label, a
 * "Country" title, and the value and label lists given at construction. If the country error
 * message is visible, it is then hidden.
 */
package app.listeners;

import android.view.View;

import com.jalvivio.client.android.app.activity.RewardYourselfDesign1;

import java.util.ArrayList;

public class RewardYourselfCountryClickListener implements View.OnClickListener {
    public final RewardYourselfDesign1 design;
    /**
     * These are raw ArrayLists handed to showListPicker unchanged on every click.
     */
    public final ArrayList choices;
    public final ArrayList choiceLabels;

    public RewardYourselfCountryClickListener(RewardYourselfDesign1 design, ArrayList choices, ArrayList choiceLabels) {
        this.design = design;
        this.choices = choices;
        this.choiceLabels = choiceLabels;
    }

    @Override
    public void onClick(View v) {
        design.showListPicker(design.countryView, design.countryLabel, "Country", choices, choiceLabels);
        if (design.countryErrorView.getVisibility() == View.VISIBLE) {
            design.countryErrorView.setVisibility(View.GONE);
        }
    }
}
