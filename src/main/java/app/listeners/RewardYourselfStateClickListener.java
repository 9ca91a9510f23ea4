/*
 * Opens a list picker for the state on the reward screen with the "State" title, the state view
 * and label, and the value and label lists given at construction. Any visible state error message
 * is then hidden.
 */
package app.listeners;

import android.view.View;

import com.jalvivio.client.android.app.activity.RewardYourselfDesign1;

import java.util.ArrayList;

public class RewardYourselfStateClickListener implements View.OnClickListener {
    public final RewardYourselfDesign1 design;
    /**
     * These are raw ArrayLists handed to showListPicker unchanged on every click.
     */
    public final ArrayList choices;
    public final ArrayList choiceLabels;

    public RewardYourselfStateClickListener(RewardYourselfDesign1 design, ArrayList choices, ArrayList choiceLabels) {
        this.design = design;
        this.choices = choices;
        this.choiceLabels = choiceLabels;
    }

    @Override
    public void onClick(View v) {
        design.showListPicker(design.stateView, design.stateLabel, "State", choices, choiceLabels);
        if (design.stateErrorView.getVisibility() == View.VISIBLE) {
            design.stateErrorView.setVisibility(View.GONE);
        }
    }
}
