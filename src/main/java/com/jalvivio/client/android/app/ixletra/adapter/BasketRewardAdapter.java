/*
 * Shows the labels of redeemed rewards as a simple list, one text row each, indented by margins
 * derived from the width it is given. The holder constructor sets margins and font. Binding only
 * writes the label, adding a leading space.
 */
package com.jalvivio.client.android.app.ixletra.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.api.RewardItem;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import java.util.List;

public class BasketRewardAdapter extends RecyclerView.Adapter<BasketRewardAdapter.ViewHolder> {

    public Activity activity;
    public TextView nameTextView;
    /**
     * Sizes scale with the width passed in. For example, at 1000 px, bottomMargin is 14 and
     * startMargin is 30.
     */
    public int availableWidth = 0, bottomMargin, startMargin;
    public List<RewardItem> rewards;

    public BasketRewardAdapter(Activity activity, List<RewardItem> rewards, int callerScreenWidth, int width) {
        this.activity = activity;
        this.availableWidth = width;
        this.rewards = rewards;
        bottomMargin = (int) (availableWidth * 0.014);
        startMargin = (int) (availableWidth * 0.03);
    }

    @Override
    public int getItemCount() {
        return rewards.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RewardItem redeemedReward = rewards.get(position);

        // A null reward leaves the row's text as it was last set.
        if (redeemedReward != null) {
            // The label view is looked up from the row, because the shared nameTextView field
            // points at the most recently created holder.
            String name = redeemedReward.getLabel();
            ((TextView) holder.itemView.findViewById(R.id.nameTextView)).setText(" " + name);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.basket_reward_adapter_list, parent, false);
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
            nameTextView = view.findViewById(R.id.nameTextView);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nameTextView.getLayoutParams();
            // The left indent is three times startMargin, so 90 px at a width of 1000.
            layoutParams.setMargins(startMargin * 3,0,0, bottomMargin);
            nameTextView.setLayoutParams(layoutParams);

            Utils.convertTextViewFont(activity,Utils.SUB_HEADLINES_REGULAR_FONT_TYPE,nameTextView);
        }
    }

}
